package com.zenvolio.reminder.presenter;

import com.zenvolio.reminder.beverage.base.Beverage;
import com.zenvolio.reminder.launcher.ReportTaskLauncher;

import java.util.List;

/**
 * Loads once. After a non-null list is shown, later results are ignored.
 */
public class ListPresenter {

    private ListView2 view;
    private boolean loaded;
    private ReportTaskLauncher loader;

    public interface ListView2 {

        boolean isActive();

        void showEmpty();

        void showItems(List<Beverage> items);

        android.support.v7.app.AppCompatActivity getHostActivity();

    }

    public ListPresenter(ListView2 view, ReportTaskLauncher loader) {
        this.view = view;
        this.loader = loader;
    }

    private boolean isViewAttached() {
        return view != null && view.isActive();
    }

    public void loadItems() {

        if (!isViewAttached()) {
            return;
        }

        loader.loadIntakes(view.getHostActivity(), new ReportTaskLauncher.ListCallback() {
            @Override
            public void onResult(List<Beverage> items) {
                onItemsLoaded(items);
            }
        });
    }

    /**
     * A null result shows empty and leaves loaded false, so a later load can still fill the list.
     * Duplicate results after success are dropped.
     */
    private void onItemsLoaded(List<Beverage> items) {

        if (!isViewAttached()) {
            return;
        }
        if (loaded) {
            return;
        }

        if (items == null) {

            view.showEmpty();

        } else {
            loaded = true;
            view.showItems(items);

        }
    }

    public void onCreate() {


    }


}
