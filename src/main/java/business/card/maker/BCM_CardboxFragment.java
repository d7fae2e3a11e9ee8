/*
 * Shows the saved cards as a list. On view creation it adds a banner ad when both ad flags are
 * true, then fills the list through loadCards. loadCards is public and static so other screens can
 * rebuild the list after a card changes, as the edit screen does after an update. It uses the
 * static cardListView, so it needs onCreateView to have run first.
 */
package business.card.maker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import business.card.maker.adapter.CardListAdapter;
import business.card.maker.util.CardUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BCM_CardboxFragment extends android.support.v4.app.Fragment {
	public static CardListAdapter cardAdapter;
	public static ListView cardListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.alertdialog_list, container, false);
		
		if(business.card.maker.localAd.AdConfig.adsEnabled == true){
			if(business.card.maker.localAd.AdConfig.admobEnabled==true){
				AdView adView=new AdView(getContext());
				AdRequest adRequest=new AdRequest.Builder().build();
				adView.setAdUnitId(business.card.maker.localAd.AdConfig.bannerAdUnitId);
				adView.setAdSize(AdSize.BANNER);
				adView.loadAd(adRequest);
				LinearLayout addLayout=(LinearLayout)v.findViewById(R.id.adView1);
				addLayout.addView(adView);
			}
		
		}

		cardListView = (ListView) v.findViewById(R.id.listView1);

		loadCards(getActivity());

		return v;
	}

	/**
	 * Builds a new adapter over CardUtils.getSavedCards and sets it on the list, replacing the old
	 * adapter instead of updating it.
	 */
	public static void loadCards(Context context) {
		cardAdapter = new CardListAdapter(context, CardUtils.getSavedCards(context));
		cardListView.setAdapter(cardAdapter);
	}
}
