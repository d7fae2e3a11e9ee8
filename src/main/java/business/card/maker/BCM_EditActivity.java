/*
 * Edits an existing card. The launching intent supplies the layout number, the six field values
 * and the card's name, which fill in the form and name the stored record. As on the add screen,
 * each input is copied into a preview label, and the Update tap may show an interstitial first,
 * with pendingAction telling onAdClosed what to do. A valid update writes a CardData through
 * CardStore.updateCard, saves a picture of the card layout under the same name, reloads the card
 * list and closes the activity.
 */
package business.card.maker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import business.card.maker.data.CardData;
import business.card.maker.data.CardStore;
import business.card.maker.util.CardUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BCM_EditActivity extends AppCompatActivity {
	
	/**
	 * Preview labels written by the text watchers. Nothing here assigns them, so they must be set
	 * before the prefill setText calls run, because those calls already fire the watchers.
	 */
	public static TextView nameLabel;
	public static TextView jobTitleLabel;
	public static TextView phoneLabel;
	public static TextView emailLabel;
	public static TextView addressLabel;
	public static TextView companyLabel;

	/**
	 * Created with the application context. It gets an ad unit and listener only when both ad
	 * flags are true.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Only the value 1 (update) is ever set here. The branch for 2 in onAdClosed does nothing.
	 */
	private int pendingAction;
	/**
	 * Loads the next interstitial; called once at setup and again after each close.
	 */
	private void requestAd() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		 interstitialAd.loadAd(adRequest);
	}
	public static LinearLayout cardLayout;
	public static EditText nameInput;
	public static EditText jobTitleInput;
	public static EditText phoneInput;
	public static EditText emailInput;
	public static EditText addressInput;
	public static EditText companyInput;

	public static Button submitButton;

	// database related
    private CardStore cardStore;

	public static int mode;

  
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		interstitialAd = new InterstitialAd(getApplicationContext());
		//Get The Passed Info

		final Intent intent=getIntent();   


			// ADS
				if(business.card.maker.localAd.AdConfig.adsEnabled == true)
					{
						// Any exception during ad setup is swallowed. isLoaded then stays false,
						// and Update saves directly.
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
										// When an interstitial is dismissed, request a new ad   
											if(pendingAction == 1){
										// Checked again because the update was put off until the
										// ad closed. The form may have been changed, or left
										// incomplete, before the tap.
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										// cardName comes from the intent and not from any input,
										// so the user cannot change it on this screen.
										CardData cardData = new CardData();
										cardData.fullName = nameInput.getText().toString();
										cardData.jobTitle = jobTitleInput.getText().toString();
										cardData.phone = phoneInput.getText().toString();
										cardData.email = emailInput.getText().toString();
										cardData.address = addressInput.getText().toString();
										cardData.company = companyInput.getText().toString();
										cardData.cardName = intent.getStringExtra("cardName");
										cardStore.updateCard(cardData);
										// The picture is taken from the live layout, whose labels
										// already show the typed values. It is stored under the
										// same card name as the record.
										CardUtils.saveCardImage(BCM_EditActivity.this,CardUtils.captureLayout(cardLayout),intent.getStringExtra("cardName"));
												// Rebuilds the card list before closing. This needs
												// the list fragment's view to exist, since loadCards
												// uses its static list view.
												BCM_CardboxFragment.loadCards(BCM_EditActivity.this);
												finish();
										}else{
										Toast.makeText(BCM_EditActivity.this, "Please fill in all the field", Toast.LENGTH_SHORT).show();
										// Returning here also skips the requestAd call below, so
										// no new interstitial is requested after this toast.
										return;
										}
											}else if(pendingAction == 2){
											
											}	
									
												// Requested after each close that gets this far, so
												// a later tap can show a fresh ad.
												requestAd();
											}
									});
								requestAd();
							}
						}
						catch (Exception e)
						{}
					}
				
				// End Ads
				if(business.card.maker.localAd.AdConfig.adsEnabled == true){
					// A banner is added under the same two flags, separately from the interstitial
					// above.
					if(business.card.maker.localAd.AdConfig.admobEnabled==true){
						AdView adView=new AdView(getApplicationContext());
						AdRequest adRequest=new AdRequest.Builder().build();
						adView.setAdUnitId(business.card.maker.localAd.AdConfig.bannerAdUnitId);
						adView.setAdSize(AdSize.BANNER);
						adView.loadAd(adRequest);
						// The banner goes into the adView1 container of the activity_edit layout.
						LinearLayout addLayout=(LinearLayout)findViewById(R.id.adView1);
						addLayout.addView(adView);
					}
				
				}
		// database related
		cardStore = new CardStore(BCM_EditActivity.this);
	
		// View references are stored in static fields, where CardUtils calls and the listeners can
		// reach them.
		cardLayout=(LinearLayout)findViewById(R.id.linearLayout1);

		submitButton= (Button)findViewById(R.id.button1);

		nameInput=(EditText)findViewById(R.id.editText1);
		jobTitleInput=(EditText)findViewById(R.id.editText2);
		phoneInput=(EditText)findViewById(R.id.editText3);
		emailInput=(EditText)findViewById(R.id.editText4);
		addressInput=(EditText)findViewById(R.id.editText5);
		companyInput=(EditText)findViewById(R.id.editText6);
		
		// The intent must carry layoutType as a decimal string. If it is missing or not a number,
		// parseInt throws and onCreate fails.
		CardUtils.applyCardLayout(this,Integer.parseInt(intent.getStringExtra("layoutType")));
		CardUtils.bindCardLabels(this);
		
		// The watchers are attached before the inputs are filled in, so the setText calls further
		// down also push the stored values into the preview labels.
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
				
				
				// Each input is filled from its extra. A missing extra gives null, which shows as
				// empty text and then fails the all-fields check until the user fills it in.
				nameInput.setText(intent.getStringExtra("fullName"));
				jobTitleInput.setText(intent.getStringExtra("jobTitle"));
				phoneInput.setText(intent.getStringExtra("phone"));
				emailInput.setText(intent.getStringExtra("email"));
				addressInput.setText(intent.getStringExtra("address"));
				companyInput.setText(intent.getStringExtra("company"));
				
				
				// The shared form button is relabelled, since here it updates a stored card
				// instead of creating one.
				submitButton.setText("Update");
				submitButton.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View p1)
						{
						
							// pendingAction is recorded before the ad is shown so that onAdClosed
							// knows to run the update.
							pendingAction = 1;
								if(business.card.maker.localAd.AdConfig.admobEnabled == true)
								{
											if(interstitialAd.isLoaded()){
											interstitialAd.show();
											}else{
										// Same check and update as in onAdClosed, run at once
										// because no ad is loaded.
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										CardData cardData = new CardData();
										cardData.fullName = nameInput.getText().toString();
										cardData.jobTitle = jobTitleInput.getText().toString();
										cardData.phone = phoneInput.getText().toString();
										cardData.email = emailInput.getText().toString();
										cardData.address = addressInput.getText().toString();
										cardData.company = companyInput.getText().toString();
										cardData.cardName = intent.getStringExtra("cardName");
										cardStore.updateCard(cardData);
										CardUtils.saveCardImage(BCM_EditActivity.this,CardUtils.captureLayout(cardLayout),intent.getStringExtra("cardName"));
												BCM_CardboxFragment.loadCards(BCM_EditActivity.this);
												finish();
										}else{
										Toast.makeText(BCM_EditActivity.this, "Please fill in all the field", Toast.LENGTH_SHORT).show();
										}
											}	
									
								}
								else {

										
										// With AdMob off, the update runs directly. For example,
										// all six fields filled leads to updateCard, the saved
										// picture, the list reload and finish.
										if (!(nameInput.getText().toString().isEmpty()) && !(jobTitleInput.getText().toString().isEmpty())&& !(phoneInput.getText().toString().isEmpty()) && !(emailInput.getText().toString().isEmpty())&& !(addressInput.getText().toString().isEmpty())&& !(companyInput.getText().toString().isEmpty())) {
										CardData cardData = new CardData();
										cardData.fullName = nameInput.getText().toString();
										cardData.jobTitle = jobTitleInput.getText().toString();
										cardData.phone = phoneInput.getText().toString();
										cardData.email = emailInput.getText().toString();
										cardData.address = addressInput.getText().toString();
										cardData.company = companyInput.getText().toString();
										cardData.cardName = intent.getStringExtra("cardName");
										cardStore.updateCard(cardData);
										CardUtils.saveCardImage(BCM_EditActivity.this,CardUtils.captureLayout(cardLayout),intent.getStringExtra("cardName"));
												BCM_CardboxFragment.loadCards(BCM_EditActivity.this);
												finish();
										}else{
										Toast.makeText(BCM_EditActivity.this, "Please fill in all the field", Toast.LENGTH_SHORT).show();
										}
									
									
								}
						}
					});
				
		
	}
	
	
	/**
	 * Back leaves without saving, so edits not yet confirmed with Update are dropped.
	 */
	@Override
	public void onBackPressed(){
		super.onBackPressed();
		finish();
	}


}
