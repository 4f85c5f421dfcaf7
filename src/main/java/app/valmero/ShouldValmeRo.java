/*
 * Loader that runs JaldaVex.shouldShowRate off the main thread and delivers the answer, starting
 * the load as soon as it is constructed.
 */
package app.valmero;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import app.jaldavex.JaldaVex;

public class ShouldValmeRo extends AsyncTaskLoader<Boolean> {
    private final JaldaVex jaldaVex;

    public ShouldValmeRo(Context context, JaldaVex store) {
        super(context);
        this.jaldaVex = store;

        forceLoad();
    }

    @Override
    public void deliverResult(Boolean aBoolean) {
        super.deliverResult(aBoolean);
    }

    @Override
    public Boolean loadInBackground() {
        try {
            return jaldaVex.shouldShowRate();
        } catch (Exception e) {
            return false;
        }
    }
}
