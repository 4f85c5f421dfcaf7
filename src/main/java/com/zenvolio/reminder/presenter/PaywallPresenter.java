package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.model.ReminderConfig;

import java.util.List;

/**
 * done lets showFirstTime and showNewItems each show their own list once. After either has run,
 * both fall back to restored items.
 */
public class PaywallPresenter {

    private PaywallView view;
    private boolean done = true;

    public PaywallPresenter(PaywallView view) {
        this.view = view;
    }

    /**
     * show, a false payload, calculating, or a disabled config all lead to restored items. Only an
     * enabled config picks first-time (interval 2) or new items. This path neither checks isActive
     * nor touches done.
     */
    public void routePurchases(boolean show, boolean payload, boolean calculating, List<Object> items){

        if (show) {
            view.showRestoredItems(items);
            return;
        }

        if (!payload) {
            view.showRestoredItems(items);
            return;
        }

        if (calculating) {

            view.showRestoredItems(items);
            return;
        }

        ReminderConfig config = view.getConfig();
        if (!config.isEnabled()){
            view.showRestoredItems(items);

        } else {

            int interval = config.getInterval();
            if (interval == 2){
                view.showFirstTimeItems(items);
            } else {
                view.showNewItems(items);
            }
        }
    }

    public void showPending(List<Object> items){

        if (view.isActive()) {
            view.showItems(items, 2);
        }
    }

    public void showFirstTime(List<Object> items){

        if (!view.isActive()) {
            return;
        }

        if (done) {

            done = false;
            view.showFirstTimeItems(items);
            return;
        }

        //default
        view.showRestoredItems(items);
    }

    public void showRestored(List<Object> items){

        if (view.isActive()) {
            view.showItems(items, 3);
        }
    }

    public void showNewItems(List<Object> items){

        if (!view.isActive()) {
            return;
        }

        if (done) {

            done = false;
            view.showNewItems(items);
            return;
        }

        //default
        view.showRestoredItems(items);
    }



    public interface PaywallView {

        boolean isActive();

        ReminderConfig getConfig();

        void showRestoredItems(List<Object> items);

        void showFirstTimeItems(List<Object> items);

        void showNewItems(List<Object> items);

        void showItems(List<Object> items, int type);


    }
}
