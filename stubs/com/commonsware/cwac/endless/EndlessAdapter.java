// Stand-in for CommonsWare's EndlessAdapter (cwac-endless): wraps a list adapter and adds a
// pending row at the end that loads the next page (the library is not served by any registry
// here). When the pending row is shown, cacheInBackground() runs off the main thread; then
// appendCachedData() runs on the main thread and the list refreshes. The pending row goes away
// for good once cacheInBackground() returns false or throws.
package com.commonsware.cwac.endless;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

public abstract class EndlessAdapter extends BaseAdapter {

    private final ListAdapter wrapped;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private View pendingView;
    private boolean keepOnAppending = true;
    private boolean loading;

    public EndlessAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // Changes the wrapped adapter announces reach the list through this adapter.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /** The row shown at the end while the next page loads. */
    protected abstract View getPendingView(ViewGroup parent);

    /** Loads the next page; runs off the main thread. Returns whether more pages may follow. */
    protected abstract boolean cacheInBackground() throws Exception;

    /** Adds the page loaded by cacheInBackground() to the wrapped data; runs on the main thread. */
    protected abstract void appendCachedData();

    @Override
    public int getCount() {
        return wrapped.getCount() + (keepOnAppending ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < wrapped.getCount() ? wrapped.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position < wrapped.getCount() ? wrapped.getItemId(position) : -1;
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The pending row is never recycled into a data row.
        return position < wrapped.getCount() ? wrapped.getItemViewType(position) : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean isEnabled(int position) {
        return position < wrapped.getCount() && wrapped.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < wrapped.getCount()) {
            return wrapped.getView(position, convertView, parent);
        }
        if (pendingView == null) {
            pendingView = getPendingView(parent);
        }
        if (!loading) {
            loading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean more;
                    try {
                        more = cacheInBackground();
                    } catch (Exception e) {
                        // Here a failure only ends paging; the library also passes it to an
                        // overridable onException(), which this stub does not have.
                        e.printStackTrace();
                        more = false;
                    }
                    final boolean keepOn = more;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            appendCachedData();
                            keepOnAppending = keepOn;
                            loading = false;
                            pendingView = null;
                            notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        }
        return pendingView;
    }
}
