/*
 * Supplies one collection page per CollageItem to a ViewPager and reuses page views through a weak
 * cache keyed by position. Every time a page is instantiated, it is rebound to its item and to
 * sourceDir. A click on a page records the clicked item's name in sourceDir and also forwards the
 * click.
 */
package unnamed;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.zaltevan.activity.commonview.tiezhiview.TTieZhiCollectionPageRecylerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TieZhiPagerAdapter extends PagerAdapter {
    public OnItemClickListener itemClickListener;
    /**
     * Weak references let unused pages be garbage-collected; a cleared entry is rebuilt on the
     * next instantiateItem.
     */
    public SparseArray<WeakReference<TTieZhiCollectionPageRecylerView>> viewCache = new SparseArray<WeakReference<TTieZhiCollectionPageRecylerView>>();
    public ArrayList<CollageItem> items = new ArrayList<>();
    public String sourceDir;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItems(ArrayList<CollageItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return object == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        TTieZhiCollectionPageRecylerView page;

        // reuse the cached page view while it is still alive
        if(viewCache.get(position)==null||viewCache.get(position).get()==null){
            page = new TTieZhiCollectionPageRecylerView(container.getContext(),null);
            viewCache.put(position,new WeakReference<>(page));
        } else{
            page = viewCache.get(position).get();
        }
        page.setCollection(items.get(position),sourceDir);
        page.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(TieZhiItem item, int position) {
                // Pages bound after this click receive the clicked name as their sourceDir.
                sourceDir = item.name;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(item,position);
                }
            }
        });

        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions fall back to the default title.
        if (position < items.size()) {
            return items.get(position).description;
        }

        return super.getPageTitle(position);
    }
}
