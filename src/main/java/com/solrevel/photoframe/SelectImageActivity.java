/*
 * Home screen that turns a picked photo into input for the blend or frame flows and also offers
 * gallery, share, rate and more-apps entries. Portrait or blend sets a matching flag and opens a
 * picker: EasyImage's gallery when the device supports it, else a one-image FishBun album. A
 * FishBun pick goes through startCrop to uCrop, and handleCropResult stores the cropped URI and,
 * by cropMode and the flags, opens BlendActivity or SelectFrameActivity or asks AdManager for an
 * interstitial. A native ad replaces the preview once loaded, and the first back press prompts for
 * a rating or shows a toast.
 */
package com.solrevel.photoframe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.solrevel.namephotoonbirthdaycake.R;
import com.solrevel.photoframe.belndphoto.BlendActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import pl.aprilapps.easyphotopicker.EasyImage;

public class SelectImageActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView previewImage;
    /**
     * blendSelected and portraitSelected are set as a mutually exclusive pair in onClick and are
     * read and cleared in handleCropResult.
     */
    boolean blendSelected = false;
    boolean portraitSelected = false;
    /**
     * True until the first back press; after that, back finishes the activity.
     */
    private boolean firstBackPress = true;
    /**
     * Decides what a crop result does: true routes to the blend or frame screen, false shows an
     * interstitial.
     */
    boolean cropMode = false;


    /**
     * URI string of the current image. It is set to the picked image, replaced by the cropped
     * file's URI, and sent on as the "imageUri" extra.
     */
    String imageUri;

    /**
     * Parent for the native ad view built in populateNativeAd.
     */
    private FrameLayout adContainer;

    /**
     * Called only for a successful crop. A null output URI just shows a toast and leaves imageUri
     * holding the picked image.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = com.yalantis.ucrop.UCrop.getOutput(result);
        if (resultUri != null) {
            imageUri = resultUri.toString();
            if (cropMode){
                if (blendSelected){
                    // Each flag is cleared before navigating so that a later crop does not reuse
                    // it; if neither flag is set, no screen opens.
                    blendSelected = false;
                    openBlendActivity();
                }else if (portraitSelected){
                    portraitSelected = false;
                    openSelectFrameActivity();
                }
            }

            else {
                // With cropMode false the crop ends in the interstitial, whose callback object is
                // given this activity.
                showInterstitialAd();
            }
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    void startCrop(Uri uri) {
        // Fixed name in the cache directory, so each crop overwrites the previous output file.
        String destinationFileName = "NightCropImage.jpg";
        com.yalantis.ucrop.UCrop uCrop = com.yalantis.ucrop.UCrop.of(uri, Uri.fromFile(new File(getCacheDir(),destinationFileName)));
        uCrop = basisConfig(uCrop);
        // uCrop starts for a result, which comes back to onActivityResult under
        // UCrop.REQUEST_CROP.
        uCrop.start(this);
    }

    private com.yalantis.ucrop.UCrop basisConfig(com.yalantis.ucrop.UCrop uCrop){

        com.yalantis.ucrop.UCrop.Options options = new com.yalantis.ucrop.UCrop.Options();
        // Free-style crop lets the user change the crop box's aspect ratio.
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        return uCrop;
    }

    private void populateNativeAd(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd) {

        // Inflated with no parent; it is added to adContainer at the end.
        UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.unifiednativeads, null);
        nativeAd.getVideoController().setVideoLifecycleCallbacks(new SelectImageAdListener(this));
        // Each asset view is registered with the ad view so that the SDK knows which view shows
        // which asset; this must happen before setNativeAd.
        unifiedNativeAdView.setMediaView(unifiedNativeAdView.findViewById(R.id.ad_media));
        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_icon));
        unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
        unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());

        Button button = ((Button) unifiedNativeAdView.getCallToActionView());
        button.setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        // Optional assets are hidden with INVISIBLE, not GONE, so the layout keeps their space;
        // the headline and call to action are filled without checks.
        if (icon == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getStarRating() == null) {
            unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Called after every asset view is registered and filled, so the SDK binds the ad to the
        // finished view.
        unifiedNativeAdView.setNativeAd(nativeAd);
        adContainer.addView(unifiedNativeAdView);

    }

    /**
     * Both navigation helpers pass only imageUri; the opened screen reads it from the "imageUri"
     * extra.
     */
    final void openBlendActivity(){
        Intent i = new Intent(getApplicationContext(), BlendActivity.class);
        i.putExtra("imageUri",imageUri);
        startActivity(i);
    }
    final void openSelectFrameActivity(){
        Intent i = new Intent(getApplicationContext(),SelectFrameActivity.class);
        i.putExtra("imageUri",imageUri);
        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_image);
        // disableDeathOnFileUriExposure is a hidden StrictMode method, so it is found by
        // reflection and invoked statically with a null receiver; any failure is only printed and
        // startup goes on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        RelativeLayout rlcreation = findViewById(R.id.rlcreation);
        RelativeLayout rlblend = findViewById(R.id.rlblend);
        RelativeLayout rlPotrait = findViewById(R.id.rlpotrait);
        RelativeLayout rlhareapp = findViewById(R.id.rlhareapp);
        RelativeLayout rlrateus = findViewById(R.id.rlrateus);
        RelativeLayout rlmoreapp = findViewById(R.id.rlmoreapp);
        previewImage = findViewById(R.id.prev);
        adContainer = findViewById(R.id.fl_adplaceholder);




        // All six entries go to the same onClick, which switches on the view id.
        rlhareapp.setOnClickListener(this);
        rlmoreapp.setOnClickListener(this);
        rlrateus.setOnClickListener(this);
        rlcreation.setOnClickListener(this);
        rlblend.setOnClickListener(this);
        rlPotrait.setOnClickListener(this);
        // The ad request starts at creation; previewImage stays visible until an ad arrives.
        loadNativeAds();

    }
    private boolean canUseGallery() {
        return EasyImage.canDeviceHandleGallery(this);
    }

    private void loadNativeAds() {


        com.google.android.gms.ads.VideoOptions.Builder videoOptionsBuilder = new com.google.android.gms.ads.VideoOptions.Builder();
        // Native video ads start with sound on.
        videoOptionsBuilder.setStartMuted(false);
        com.google.android.gms.ads.VideoOptions videoOptions = videoOptionsBuilder.build();

        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptionsBuilder = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(videoOptions);
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = adOptionsBuilder.build();

        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(getApplicationContext(),getResources().getString(R.string.native_ad_unit_id));

        // When an ad loads, the preview image is hidden and the filled ad view goes into
        // adContainer in its place.
        builder.forUnifiedNativeAd((com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) nativeAd -> {
            previewImage.setVisibility(View.INVISIBLE);
            populateNativeAd(nativeAd);
        });
        // Other ad events, such as a failed load, go to NativeAdListener, which is given this
        // activity.
        builder.withAdListener(new NativeAdListener(this));
        builder.withNativeAdOptions(adOptions);
        com.google.android.gms.ads.AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder()
                .build());
    }

    private void showRateDialog() {


        // Preferences private to this activity. "isRate" becomes "Y" after rating and "N" after
        // declining, and stays absent after remind-later; onBackPressed reads the absent key as
        // "".
        SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
        final SharedPreferences.Editor edit = sharedPref.edit();
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string.rate_this_app));
        alertDialog.setMessage(getString(R.string.rate_message_dialog));
        // Positive: store "Y", then open the store listing; this activity stays open.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.rate_this_app), (dialog, which) -> {
            dialog.dismiss();
            edit.putString("isRate", "Y");
            edit.apply();
            openPlayStore();
        });
        // Negative: store "N" and close the screen.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.rate_dialog_no_thanks), (dialog, which) -> {
            dialog.dismiss();
            edit.putString("isRate", "N");
            edit.apply();
            finish();
        });
        // Remind-later stores nothing and closes, so the next first back press in a new instance
        // shows this dialog again.
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.rate_dialog_remind_later), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        alertDialog.show();
    }

    @Override
    public void onClick(View v) {



        switch (v.getId()){
            // Opens GalleryActivity directly, with no picker or crop.
            case R.id.rlcreation:
                Intent intent = new Intent(getApplicationContext(),GalleryActivity.class);
                startActivity(intent);
                break;

            case R.id.rlpotrait:
                // Flags are set before the picker opens because handleCropResult reads them when
                // the crop returns.
                portraitSelected = true;
                blendSelected = false;
                openPhotoPicker();
                break;

            case R.id.rlblend:
                blendSelected = true;
                portraitSelected = false;
                openPhotoPicker();
                break;


            case R.id.rlhareapp:
                // Shares a plain-text message with the store link; with no app to take it, a toast
                // is shown instead.
                try
                {
                    Intent intent2=new Intent();
                        intent2.setAction(Intent.ACTION_SEND);
                        intent2.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shaemessage)+".==>  https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent2.setType("text/plain");
                        startActivity(intent2);
                }
                catch(ActivityNotFoundException e)
                {
                    Toast.makeText(getApplicationContext(),getString(R.string.actvity_not_found),Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rlrateus:
                try {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent1);
                }catch (ActivityNotFoundException e){
                    Toast.makeText(getApplicationContext(),getString(R.string.actvity_not_found),Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rlmoreapp:
                try {

                    // Opens a store search for the publisher's apps; a missing handler is only
                    // logged.
                    Intent moreappsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example+Publisher&c=apps"));
                    startActivity(moreappsIntent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * EasyImage comes first: if the device can handle a gallery and openGallery reports that it
     * started, its result later arrives through EasyImage.handleActivityResult. Otherwise FishBun
     * is configured, and both branches build the same picker.
     */
    private void openPhotoPicker(){

        com.sangcomz.fishbun.FishBun picker;
        GlideAdapter imageAdapter;
        if (canUseGallery()){
            if (EasyImage.openGallery(SelectImageActivity.this,1)){
                return;
            }
            picker = com.sangcomz.fishbun.FishBun.with(SelectImageActivity.this);
            imageAdapter = new GlideAdapter();
        }else {
            picker = com.sangcomz.fishbun.FishBun.with(SelectImageActivity.this);
            imageAdapter = new GlideAdapter();
        }
        com.sangcomz.fishbun.FishBunCreator creator = picker.setImageAdapter(imageAdapter);
        // Min and max count of 1 make the picker return exactly one image, with no camera tile and
        // four thumbnails per row.
        creator.setCamera(false);
        creator.setMaxCount(1);
        creator.setMinCount(1);
        creator.setPickerSpanCount(4);
        creator.setActionBarColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.colorAccent), false);
        creator.setActionBarTitleColor(Color.WHITE);
        creator.setAlbumSpanCount(2, 4);
        creator.setButtonInAlbumActivity(false);
        // At the one-image limit the picker stays open until the user confirms.
        creator.setReachLimitAutomaticClose(false);
        // Passing false keeps GIFs in the list.
        creator.exceptGif(false);
        creator.setAllViewTitle(getResources().getString(R.string.all));
        creator.setActionBarTitle(getResources().getString(R.string.image_library));
        creator.textOnImagesSelectionLimitReached(getResources().getString(R.string.more_than_one));
        creator.textOnNothingSelected(getResources().getString(R.string.nothing_selected));
        // The album starts for a result under FishBunCreator.REQUEST_ALBUM, which onActivityResult
        // handles.
        creator.startAlbum();
    }

    /**
     * Tries the market: scheme first; if no app handles it, the https listing is opened instead.
     */
    private void openPlayStore(){
        try
        {
            Intent intent2 = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent2);
        }
        catch (ActivityNotFoundException e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    private void showInterstitialAd(){
        // The callback receives this activity; what follows the ad is decided there.
        AdManager.getInstance().showInterstitial(new InterstitialCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage sees every result before the switch below; its outcome goes to
        // ImagePickerCallback, which is given this activity.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImagePickerCallback(this));
        // 69: result of the crop screen, 27: result of the photo picker
        switch (requestCode) {
            case com.yalantis.ucrop.UCrop.REQUEST_CROP: {
                // A cancelled crop changes nothing, and imageUri keeps the picked image.
                if (resultCode == Activity.RESULT_OK) {
                    handleCropResult(data);

                }
                break;
            }
            case com.sangcomz.fishbun.FishBunCreator.REQUEST_ALBUM: {
                if (resultCode == Activity.RESULT_OK) {
                    // FishBun returns its picks under "intent_path"; with a max count of 1 only
                    // index 0 is used, and an empty list does nothing.
                    List<Uri> imgReturnList = data.getParcelableArrayListExtra("intent_path");
                    if (imgReturnList.size() > 0){
                        // imageUri holds the pick now and is replaced by the crop output if the
                        // crop succeeds.
                        imageUri = imgReturnList.get(0).toString();

                        startCrop(imgReturnList.get(0));
                    }


                }
                    break;
            }
        }
    }



    @Override
    public void onBackPressed() {
        // First press: rate prompt if never answered, otherwise a toast; the flag then drops so
        // that the next press exits. Example: with "isRate" set to "Y", the first press toasts and
        // the second finishes.
        if (firstBackPress) {
            SharedPreferences sharedPref = getPreferences(MODE_PRIVATE);
            switch (sharedPref.getString("isRate", "")){

                // An absent key reads as "", which shows the dialog.
                case "":

                    showRateDialog();
                    break;
                // "N" and every other value, such as "Y", show the same press-again toast.
                case "N":
                    Toast.makeText(getApplicationContext(), getString(R.string.press_exit), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(getApplicationContext(), getString(R.string.press_exit), Toast.LENGTH_SHORT).show();
            }
            firstBackPress = false;
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
