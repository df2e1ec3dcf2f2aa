/*
 * Shows one category as a list of cards, loading featured and online app lists in parallel once
 * the activity exists. The handler, built in the constructor, receives message codes from the
 * loader callbacks. Code 0 builds cards from onlineApps, 1 shows the empty view, 2 stops the
 * loading bar and 3 does nothing. The views are looked up in onCreateView, so the handler depends
 * on that having run before any message arrives.
 */
package com.midenix.theme.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midenix.theme.R;
import com.midenix.theme.link.UrlOpener;
import com.midenix.theme.model.AppCard;
import com.midenix.theme.model.AppItem;
import com.midenix.theme.util.ContentLoader;
import com.midenix.theme.util.DataCallback;
import com.midenix.theme.util.DeviceInfo;
import com.midenix.theme.view.LoadingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;

public abstract class ListViewFragment extends BaseFragment {
	private CardListView cardListView;
	private LoadingBar loadingBar;
	private View emptyView;
	Handler handler;
	/**
	 * Filled by the featured-apps callback; this class stores it but builds no cards from it.
	 */
	protected ArrayList<AppItem> featuredApps;
	
	protected ArrayList<AppItem> onlineApps;
	private DisplayImageOptions imageOptions;

	/**
	 * Stays 1 here and is sent with the online-apps request.
	 */
	private int page = 1;
	
	@Override
	public int getTitleRes() {
		return R.string.recommend_apps_title;
	}

	public ListViewFragment() {
	 	super();
		// Created when the fragment is instantiated, so it is bound to the looper of the
		// constructing thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadingBar.stopAnimation();
	
					// With no online list the card view stays as laid out and no empty view is
					// shown.
					if (onlineApps != null) {							
						ArrayList<Card> cards = new ArrayList<Card>();
						for (int i = 0; i < onlineApps.size(); i++) {
	
							// Captured as final so each card's click listener opens its own item's
							// link.
							final AppItem item = onlineApps.get(i);
							// imageOptions is already set, because onActivityCreated builds it
							// before starting either request.
							final AppCard card = new AppCard(
									getActivity(), imageOptions,
									onlineApps.get(i).getImageUrl());
	
							card.setTitle(item.getTitle());
							card.setDescription(item.getDescription());
	
							AppCard.init();
	
							cards.add(card);														
	
							card.setOnClickListener(new Card.OnCardClickListener() {
								@Override
								public void onClick(Card card, View view) {										
									UrlOpener.openUrl(getActivity(), item.getUrl());
								}
							});
						}
						
						// A new adapter replaces any earlier one, so a repeated success rebuilds
						// the whole list.
						CardArrayAdapter cardArrayAdapter = new CardArrayAdapter(
								getActivity(), cards);
						cardListView.setAdapter(cardArrayAdapter);					
						cardListView.setVisibility(View.VISIBLE);
	
					}
					break;
				case 1:
					loadingBar.stopAnimation();
					emptyView.setVisibility(View.VISIBLE);
					break;
				// Falls into case 3, which only breaks, so a featured success just stops the
				// loading bar.
				case 2:
					loadingBar.stopAnimation();
				case 3:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_list, container, false);

		cardListView = (CardListView) view.findViewById(R.id.card_list_view);
		loadingBar = (LoadingBar) view.findViewById(R.id.online_apps_progress_bar);
		emptyView = view.findViewById(R.id.empty_view);

		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built before the requests start so that message 0 can pass it to every card.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		loadingBar.startAnimation();
		emptyView.setVisibility(View.GONE);

		// The featured endpoint takes the device's campaign value as a query parameter.
		String featuredUrl = UrlOpener.recommendUrl + "?camgaign=" + DeviceInfo.getCampaign(this.getActivity());
		DataCallback loadFeaturedAppsCallback = new DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				Log.d("ListViewFragment", "Finish loadFeaturedApps...onSuccess");
				if (obj != null) {
					if (featuredApps != null) {
						featuredApps.clear();
						featuredApps = null;
					}
					
					featuredApps = (ArrayList<AppItem>) obj;
					Message msg = new Message();
					msg.what = 2;
					
					handler.sendMessage(msg);
					
				}
			}

			@Override
			public void onFailure() {
				Log.d("ListViewFragment", "Finish loadFeaturedApps...onFailure");

				Message msg = new Message();
				msg.what = 3;
				handler.sendMessage(msg);				
			}
		};
		// The two requests run independently; whichever finishes first stops the loading bar
		// through message 0 or 2.
		ContentLoader.loadFromUrl(getActivity(), featuredUrl, loadFeaturedAppsCallback);
	
		DataCallback loadOnlineAppsCallback = new DataCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object obj) {
				Log.d("ListViewFragment", "Finish loadOnlineApps...onSuccess");
				if (obj != null) {
					if (onlineApps != null) {
						onlineApps.clear();
						onlineApps = null;
					}
					
					onlineApps = (ArrayList<AppItem>) obj;

					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFailure() {
				Log.d("ListViewFragment", "Finish loadOnlineApps...onFailure");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);				
			}
		};
		
		// Requests page 1 of the category, e.g. APPS is sent as "apps".
		ContentLoader.loadCategoryFromUrl(getActivity(), UrlOpener.appsUrl, page, getContentType().name().toLowerCase(), loadOnlineAppsCallback);
	}
	
	protected abstract GridViewFragment.ContentType getContentType();
}
