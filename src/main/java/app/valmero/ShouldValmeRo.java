package app.valmero;

import android.content.Context;

import app.jaldavex.JaldaVex;

public class ShouldValmeRo extends b.b.g.a.a_2<Boolean> {
    private final JaldaVex jaldaVex;

    public ShouldValmeRo(Context context, JaldaVex store) {
        super(context);
        this.jaldaVex = store;

        f();
    }

    @Override
    public void b(Boolean aBoolean) {
        super.b(aBoolean);
    }

    @Override
    public Boolean u() {
        // This may also bump the stored launch count. Any exception reads as "don't show".
        try {
            return jaldaVex.shouldShowRate();
        } catch (Exception e) {
            return false;
        }
    }
}
