/*
 * Supplies the pages of a ViewPager, one per drawable ID in the array given to the constructor.
 * instantiateItem inflates the splash layout, sets the page's image background, adds the page to
 * the pager and returns the view itself as the page key. isViewFromObject then matches pages by
 * equality, and destroyItem removes them.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.seldenor.shilibiaojumaster.R;

public class LeadAdapter extends PagerAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Drawable resource IDs, one per page in order; the array length is the page count.
     */
    private int[] imageBg;

    public LeadAdapter(Context context, int[] imageBg) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.imageBg = imageBg;
    }

    @Override
    public int getCount() {
        return imageBg.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mInflater.inflate(R.layout.splash, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.pathView);
        imageView.setBackgroundResource(imageBg[position]);
        ((ViewPager) container).addView(view, 0);
        return view; // 返回加载后的显示在view
    }

}
