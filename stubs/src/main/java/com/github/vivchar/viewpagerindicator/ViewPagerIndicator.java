// Stand-in for vivchar's ViewPagerIndicator: a row with a dot per page of a ViewPager, the
// current page's dot opaque and the others faded.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewPagerIndicator extends LinearLayout {
    private ViewPager viewPager;

    public ViewPagerIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        int paginas = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        for (int i = 0; i < paginas; i++) {
            TextView punto = new TextView(getContext());
            punto.setText("\u25CF");
            punto.setPadding(6, 0, 6, 0);
            addView(punto);
        }
        marcar(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                marcar(position);
            }
        });
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    private void marcar(int actual) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == actual ? 1f : 0.4f);
        }
    }
}
