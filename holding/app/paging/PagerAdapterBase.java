/*
 * Abstract pager adapter contract: an item count, creating and destroying the item at a position
 * inside a container, and matching a page view to its item object. observable holds the registered
 * data-set observers.
 */
package app.paging;

import android.database.DataSetObservable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {

    public final DataSetObservable observable = new DataSetObservable();

    abstract public int getCount();
    abstract public Object instantiateItem(ViewGroup container, int position);
    abstract public void destroyItem(ViewGroup container, int position, Object object);
    abstract public boolean isViewFromObject(View view, Object object);

}
