/*
 * Loads the intake list through a ReportTaskLauncher and hands the result to an IntakeListView. It
 * checks that the view is still active both before the request and again in the callback.
 */
package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.launcher.ReportTaskLauncher;

import java.util.List;

public class ListPresenter {

    private IntakeListView view;
    /**
     * Set only by a non-null result; once it is true, later results are ignored.
     */
    private boolean loaded;
    private ReportTaskLauncher loader;

    public interface IntakeListView {

        boolean isActive();

        void showError();

        void showIntakes(List<Beverage> items);

        android.support.v7.app.AppCompatActivity getHostActivity();

    }

    public ListPresenter(IntakeListView view, ReportTaskLauncher loader) {
        this.view = view;
        this.loader = loader;
    }

    private boolean isViewAttached() {
        return view != null && view.isActive();
    }

    public void loadIntakes() {

        // Without an active view no request is made, so this call produces no callback.
        if (!isViewAttached()) {
            return;
        }

        loader.loadIntakes(view.getHostActivity(), new ReportTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<Beverage> items) {
                onIntakesLoaded(items);
            }
        });
    }

    /**
     * A null result shows an error and leaves loaded false, so a later load can still fill the list.
     * Duplicate results after success are dropped.
     */
    private void onIntakesLoaded(List<Beverage> items) {

        if (!isViewAttached()) {
            return;
        }
        if (loaded) {
            return;
        }

        if (items == null) {

            view.showError();

        } else {
            loaded = true;
            view.showIntakes(items);

        }
    }

    public void onDestroyView() {


    }


}
