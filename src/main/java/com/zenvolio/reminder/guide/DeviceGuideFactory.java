/*
 * Maps a device brand, and for OPPO and Vivo also the model, to the DeviceGuide subclass for that
 * phone. Brand matching ignores case. A null brand, or any brand not in the chain, gets an
 * UnknownGuide.
 */
package com.zenvolio.reminder.guide;

import com.zenvolio.reminder.guide.device.AsusGuide;
import com.zenvolio.reminder.guide.device.GioneeGuide;
import com.zenvolio.reminder.guide.device.HonorGuide;
import com.zenvolio.reminder.guide.device.HtcGuide;
import com.zenvolio.reminder.guide.device.HuaweiGuide;
import com.zenvolio.reminder.guide.device.InfinixGuide;
import com.zenvolio.reminder.guide.device.LetvGuide;
import com.zenvolio.reminder.guide.device.OnePlusGuide;
import com.zenvolio.reminder.guide.device.OppoGuide;
import com.zenvolio.reminder.guide.device.Rmx1805Guide;
import com.zenvolio.reminder.guide.device.SamsungGuide;
import com.zenvolio.reminder.guide.device.SonyGuide;
import com.zenvolio.reminder.guide.device.TecnoGuide;
import com.zenvolio.reminder.guide.device.UnknownGuide;
import com.zenvolio.reminder.guide.device.VivoGuide;
import com.zenvolio.reminder.guide.device.VivoV9Guide;
import com.zenvolio.reminder.guide.device.WikoGuide;
import com.zenvolio.reminder.guide.device.XiaomiGuide;

public class DeviceGuideFactory {

    public static DeviceGuide forDevice(String brand, String model) {
        // UnknownGuide is the default, so it is returned for a null brand and whenever no branch
        // matches, e.g. brand "Nokia".
        DeviceGuide deviceGuide = new UnknownGuide();
        if (brand == null) return deviceGuide;

        // Each test uses equalsIgnoreCase, so "huawei" and "Huawei" both select HuaweiGuide, and
        // the first matching branch wins.
        if (brand.equalsIgnoreCase("HUAWEI")) {
            deviceGuide = new HuaweiGuide();
        } else if (brand.equalsIgnoreCase("Sony")) {
            deviceGuide = new SonyGuide();
        } else if (brand.equalsIgnoreCase("asus")) {
            deviceGuide = new AsusGuide();
        } else if (brand.equalsIgnoreCase("Xiaomi")) {
            deviceGuide = new XiaomiGuide();
        } else if (brand.equalsIgnoreCase("OPPO")) {
            // For OPPO, only model "RMX1805" in any case gets its own guide, and a null or other
            // model gets OppoGuide. The null check comes first so equalsIgnoreCase is never called
            // on null.
            if (model == null) deviceGuide = new OppoGuide();
            else if (model.equalsIgnoreCase("RMX1805"))
                deviceGuide = new Rmx1805Guide();
            else deviceGuide = new OppoGuide();
        } else if (brand.equalsIgnoreCase("samsung")) {
            deviceGuide = new SamsungGuide();
        } else if (brand.equalsIgnoreCase("GiONEE")) {
            deviceGuide = new GioneeGuide();
        } else if (brand.equalsIgnoreCase("Vivo")) {
            // Same pattern as OPPO: the model must equal "Vivo V9" with the space, ignoring case,
            // or VivoGuide is used.
            if (model == null) deviceGuide = new VivoGuide();
            else if (model.equalsIgnoreCase("Vivo V9")) deviceGuide = new VivoV9Guide();
            else deviceGuide = new VivoGuide();
        } else if (brand.equalsIgnoreCase("TECNO")) {
            deviceGuide = new TecnoGuide();
        } else if (brand.equalsIgnoreCase("WIKO")) {
            deviceGuide = new WikoGuide();
        } else if (brand.equalsIgnoreCase("OnePlus")) {
            deviceGuide = new OnePlusGuide();
        } else if (brand.equalsIgnoreCase("Infinix")) {
            deviceGuide = new InfinixGuide();
        } else if (brand.equalsIgnoreCase("Letv")) {
            deviceGuide = new LetvGuide();
        } else if (brand.equalsIgnoreCase("HONOR")) {
            deviceGuide = new HonorGuide();
        } else if (brand.equalsIgnoreCase("htc")) {
            deviceGuide = new HtcGuide();
        }

        // Every call builds a new guide, so the caller owns the returned object and its step list.
        return deviceGuide;
    }


}
