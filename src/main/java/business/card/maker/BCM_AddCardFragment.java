/*
 * Runs the screen where a new card is typed in. It inflates the form, keeps its views in public
 * static fields and copies each input onto a matching preview label as the text changes. Taps on
 * submit and on the card preview first record what they want in pendingAction. If an interstitial
 * is loaded it is shown, and onAdClosed then carries out that action; otherwise the action runs at
 * once. A card is saved through CardUtils.saveCard only when all six inputs are non-empty.
 */
package business.card.maker;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.card.maker.util.CardUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class BCM_AddCardFragment extends android.support.v4.app.Fragment {
	/**
	 * Preview labels that the text watchers below write into. Nothing here assigns them, so they
	 * must be set before the user first types, or a watcher throws a NullPointerException.
	 */
	public static TextView nameLabel;
	public static TextView jobTitleLabel;
	public static TextView phoneLabel;
	public static TextView emailLabel;
	public static TextView addressLabel;
	public static TextView companyLabel;

	/**
	 * Shared by the tap handlers and onAdClosed. It is created on every view creation, but gets an
	 * ad unit and listener only when both ad flags are true.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * What to do after the interstitial closes: 1 saves the card, 2 opens the layout chooser. Any
	 * other value, including the initial 0, leads only to a new ad request.
	 */
	private int pendingAction;
	/**
	 * Loads the next interstitial. It is called once at setup and again after each close, so a
	 * shown ad is replaced before the next tap.
	 */
	private void requestAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		 interstitialAd.loadAd(adRequest);
	}
    /**
     * These static references are overwritten on each onCreateView, so they point at the most
     * recently inflated form.
     */
    public static LinearLayout cardLayout;
    public static EditText nameInput;
	public static EditText jobTitleInput;
	public static EditText phoneInput;
	public static EditText emailInput;
	public static EditText addressInput;
	public static EditText companyInput;

	public static Button submitButton;

	/**
	 * Layout number handed to CardUtils.applyCardLayout; it is reset to 0 on each view creation,
	 * so a new card starts from layout 0.
	 */
	public static int mode;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

		    View v = inflater.inflate(R.layout.fragment_add_card, container, false);

		    mode = 0;
		    
				// ADS
				interstitialAd = new InterstitialAd(getContext());
					
						
					// ADS
				if(business.card.maker.localAd.AdConfig.adsEnabled == true)
					{
						// Any exception while setting up the ad is swallowed so the form below
						// still gets built. isLoaded then stays false, and taps run their actions
						// directly.
						try
						{
							if(business.card.maker.localAd.AdConfig.admobEnabled == true)
							{
								interstitialAd
									.setAdUnitId(business.card.maker.localAd.AdConfig.interstitialAdUnitId);
								interstitialAd.setAdListener(new AdListener()
									{
										@Override
										public void onAdLoaded()
										{
										}
										@Override
										public void onAdClosed()
										{
										// The all-fields check is repeated here because the save
										// was put off until the ad closed. If any field is empty
										// only the toast is shown.
										if(pendingAction == 1){
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										CardUtils.saveCard(getActivity());
										}else{
										Toast.makeText(getActivity(), "Please fill in all the field", Toast.LENGTH_SHORT).show();
										}
										}else if(pendingAction == 2){
										CardUtils.openLayoutChooser(getActivity());
										}
												// Requested after every close, whatever
												// pendingAction held, so the next tap can show a
												// fresh ad.
												requestAd();
											}
									});
								requestAd();
							}
						}
						catch (Exception e)
						{}
					}
				cardLayout = (LinearLayout) v.findViewById(R.id.linearLayout1);

				submitButton = (Button) v.findViewById(R.id.button1);

				nameInput = (EditText) v.findViewById(R.id.editText1);
				jobTitleInput = (EditText) v.findViewById(R.id.editText2);
				phoneInput = (EditText) v.findViewById(R.id.editText3);
				emailInput = (EditText) v.findViewById(R.id.editText4);
				addressInput = (EditText) v.findViewById(R.id.editText5);
				companyInput = (EditText) v.findViewById(R.id.editText6);
				// Runs after every view reference above is assigned, with mode still 0 from the
				// reset at the top.
				CardUtils.applyCardLayout(getActivity(), mode);
				CardUtils.bindCardLabels(getActivity());

				// Tapping the card preview opens the layout chooser. Only admobEnabled is checked
				// here: if adsEnabled is false, no ad was ever loaded, so isLoaded is false and
				// the chooser opens at once.
				cardLayout.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View view){
								pendingAction = 2;
								if(business.card.maker.localAd.AdConfig.admobEnabled == true)
								{
										if(interstitialAd.isLoaded()){
											interstitialAd.show();
										}else{
											CardUtils.openLayoutChooser(getActivity());
										}
									
								}
								else {
									CardUtils.openLayoutChooser(getActivity());
								}
						}
					});

				// pendingAction is set before the ad is shown so that onAdClosed knows to save.
				// Without a loaded ad the same check and save run immediately.
				submitButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View p1)

						{
							pendingAction = 1;
								if(business.card.maker.localAd.AdConfig.admobEnabled == true)
								{
										if(interstitialAd.isLoaded()){
											interstitialAd.show();
										}else{
											
										// All six inputs must be non-empty. For example, a blank
										// email alone blocks the save and brings up the toast.
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										CardUtils.saveCard(getActivity());
										}else{
										Toast.makeText(getActivity(), "Please fill in all the field", Toast.LENGTH_SHORT).show();
										}
										}
									
								}
								else {
					
										
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										CardUtils.saveCard(getActivity());
										}else{
										Toast.makeText(getActivity(), "Please fill in all the field", Toast.LENGTH_SHORT).show();
										}
										
									
									
								}
						}
					});

				// Copies the whole current text to the label on every change, so the preview
				// follows typing live. For example, typing "Ann" sets nameLabel to "A", then "An",
				// then "Ann".
				nameInput.addTextChangedListener(new TextWatcher() {
          
							@Override
							public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
							}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								nameLabel.setText(charSequence);
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
				});

				// Same live copy, from the job title input to jobTitleLabel.
				jobTitleInput.addTextChangedListener(new TextWatcher() {

								@Override
								public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
								}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								jobTitleLabel.setText(charSequence);  
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
					});

				// Same live copy, from the phone input to phoneLabel.
				phoneInput.addTextChangedListener(new TextWatcher() {
					   
							@Override
							public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
							}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								phoneLabel.setText(charSequence);    
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
					});

				// Same live copy, from the email input to emailLabel.
				emailInput.addTextChangedListener(new TextWatcher() {
          
							@Override
							public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
							}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								emailLabel.setText(charSequence);
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
					});

			// Same live copy, from the address input to addressLabel.
			addressInput.addTextChangedListener(new TextWatcher() {
            
							@Override
							public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
							}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								addressLabel.setText(charSequence);   
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
					});

					// Same live copy, from the company input to companyLabel.
					companyInput.addTextChangedListener(new TextWatcher() {
       
							@Override
							public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
							}
            
							@Override
							public void onTextChanged(CharSequence charSequence, int p2, int p3,
																				int p4) {
								companyLabel.setText(charSequence);   
							}
            
							@Override
							public void afterTextChanged(Editable p1) {
							}
					});

		    // The root is returned unattached, because inflate was called with attachToRoot false
		    // and the fragment manager adds it to container.
		    return v;

    }
		

}
