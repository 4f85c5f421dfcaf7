/*
 * A mutable holder of nine optional text fields with no validation. Only isBlank looks across all
 * of them.
 */
package com.zenvolio.reminder.model;

import android.text.TextUtils;

/**
 * The fields of a support form. Push messages reuse them (see MyFirebaseMessagingService).
 */
public class SupportForm {

    /**
     * Every field starts as null until its setter is called.
     */
    private String name;
    private String email;
    private String phone;
    private String company;
    private String subject;
    private String message;
    private String deviceModel;
    private String androidVersion;
    private String appVersion;

    /**
     * True when no field holds any text.
     */
    public boolean isBlank() {
        // TextUtils.isEmpty treats null and "" alike, so a new form with nothing set is blank. A
        // field holding only spaces counts as text. All nine fields are checked, so a form with
        // only the device or version fields filled is not blank.
        return TextUtils.isEmpty(name) && TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)
                && TextUtils.isEmpty(company) && TextUtils.isEmpty(subject) && TextUtils.isEmpty(message)
                && TextUtils.isEmpty(deviceModel) && TextUtils.isEmpty(androidVersion)
                && TextUtils.isEmpty(appVersion);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
