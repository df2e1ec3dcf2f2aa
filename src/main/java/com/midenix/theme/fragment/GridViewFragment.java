/*
 * Shows one content category as a pull-to-refresh image grid fed by a paged loader. onCreateView
 * wires the views, requests the first page, and registers a pull-from-end listener that requests
 * the next page. The loader callbacks store results in the shared items list and post a message
 * code to the handler built in onCreate. That handler switches between the grid, the empty view
 * and the loading bar. The handler must exist before onCreateView starts a request, because every
 * callback posts to it. Tapping a cell opens that item's link.
 */
package com.midenix.theme.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.theme.R;
import com.midenix.theme.link.UrlOpener;
import com.midenix.theme.model.AppItem;
import com.midenix.theme.util.ContentLoader;
import com.midenix.theme.util.DataCallback;
import com.midenix.theme.view.LoadingBar;
import com.midenix.theme.view.pulltorefresh.PullToRefreshBase;
import com.midenix.theme.view.pulltorefresh.PullToRefreshGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class GridViewFragment extends BaseFragment {
	/**
	 * The lowercased constant name is the category key sent to the loader, e.g. LOCKERS becomes
	 * "lockers".
	 */
	public enum ContentType { THEME,APPS, WALLPAPERS, LOCKERS, GAMES }
	protected abstract GridViewFragment.ContentType getContentType();
	PullToRefreshGridView gridView;
	GridAdapter adapter;
	Handler handler;
	LoadingBar loadingBar;
	View emptyView;

	/**
	 * The first-page load replaces this list and each pulled page is appended to it; the adapter
	 * holds the same reference, so notifyDataSetChanged picks up appended items.
	 */
	protected ArrayList<AppItem> items;
	/**
	 * Number of the last page merged into items; starts at 1 for the first request.
	 */
	int page = 1;

	/**
	 * One map is reused for every click, and each click overwrites its single position entry.
	 */
	HashMap<String, String> analyticsParams = new HashMap<String, String>();
	@Override
	public int getTitleRes() {
		return R.string.recommend_apps_title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Bound to the looper of the thread running onCreate. Codes: 0 first page loaded, 1 first
		// page failed, 2 next page loaded, 3 next page failed.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 0:
					loadingBar.stopAnimation();
					// An empty or null first page only stops the spinner, so neither the grid nor
					// the empty view is changed.
					if (items != null && items.size() > 0) {
						gridView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						adapter = new GridAdapter(getActivity(), items);
						gridView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					break;
				case 1:
					MobclickAgent.onEvent(getActivity(), "setupLocalAppsView");
					emptyView.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					loadingBar.stopAnimation();
					break;
				case 2:
					// Creates the adapter here when the first load produced none, for example
					// after it failed or returned an empty list.
					if (adapter == null) {
						adapter = new GridAdapter(getActivity(), items);
						gridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					// fall through
				case 3:
					// Reached on both success and failure of a pull, so the refresh indicator is
					// always reset once a reply comes back.
					gridView.onRefreshComplete();
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(R.layout.fragment_grid_view, null);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.online_apps_pulldown_list);
		// Only a pull at the bottom triggers onRefresh, so the listener works as load-more rather
		// than reload.
		gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		loadingBar = (LoadingBar) view.findViewById(R.id.online_apps_progress_bar);
		emptyView = view.findViewById(R.id.empty_view);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				emptyView.setVisibility(View.GONE);
				DataCallback callback = new DataCallback() {
					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							ArrayList<AppItem> objs = (ArrayList<AppItem>) obj;
							if (objs != null && objs.size() > 0) {
								// The page number advances only when a non-empty page arrives, so
								// an empty reply makes the next pull ask for the same page again.
								page += 1;
								if (items == null) {
									items = new ArrayList<AppItem>();
								}
								items.addAll(objs);
							}

							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					}
	
					@Override
					public void onFailure() {
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);						
					}
				};
	
				// Asks for the page after the last one merged. Example: the first load fetched
				// page 1, so this pull fetches 2, and on success page becomes 2, so the next pull
				// fetches 3.
				ContentLoader.loadCategory(getActivity(), page+1, getContentType().name().toLowerCase(), callback);
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				analyticsParams.put("item_position", String.valueOf(position));
				MobclickAgent.onEvent(getActivity(), "online_app_click", analyticsParams);
				// The grid position indexes items directly, which matches the adapter's order.
				AppItem item = items.get(position);
				UrlOpener.openUrl(getActivity(), item.getUrl());
			}
		});

		loadingBar.startAnimation();
		emptyView.setVisibility(View.GONE);

		DataCallback callback = new DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					// The old list is emptied and dropped, and message 0 then builds a fresh
					// adapter over the new list.
					if (items != null) {
						items.clear();
						items = null;
					}
					
					items = (ArrayList<AppItem>) obj;
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure() {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);				
			}
		};


		// The first request uses page, which is still 1 here.
		ContentLoader.loadCategory(getActivity(), page, getContentType().name().toLowerCase(), callback);		
		return view;
	}

	/**
	 * Binds items to grid cells, keeping each cell's child views in a ViewHolder stored as the
	 * view's tag.
	 */
	final class GridAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<AppItem> items;
		private ImageLoader imageLoader;
		private DisplayImageOptions displayOptions;

		public GridAdapter(Activity activity, ArrayList items) {
			context = activity;
			// Keeps the caller's list reference, so additions to the fragment's items show up
			// after notifyDataSetChanged.
			this.items = items;
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// resetViewBeforeLoading clears recycled cells so an old icon does not linger, RGB_565
			// uses half the memory per pixel of ARGB_8888, and new images fade in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
		}
		
		final class ViewHolder {
			public ImageView icon;
			public TextView title;
		}
		
		@Override
		public final Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Rows have no stable ids, so the position doubles as the id.
			return position;
		}

		@Override
		public final int getCount() {
			return items.size();
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {

			AppItem item = items.get(position);
			
			ViewHolder holder;				
			// A recycled view already carries its holder, so findViewById runs only when a cell is
			// first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.online_apps_grid_item, null);
				convertView.findViewById(R.id.cover);
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.title = (TextView) convertView.findViewById(R.id.title);
	
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// A null entry leaves the cell's icon and title as they were.
			if (item != null) {
				imageLoader.displayImage(item.getIconUrl(), holder.icon, displayOptions);
	
				holder.title.setText(item.getTitle());
			}
			return convertView;
		}		
	}
}
