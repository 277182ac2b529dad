/*
 * Shows the front and rear shock-event images of one record, choosing the source and layout from
 * displayType. Types 2 and 7 load the remote URLs under keys 5 and 6 of the URL map through Glide;
 * types 3 and 4 decode local file paths stored under keys 0 upward, and type 4 also splits them
 * into front and rear by a two-character code in each file name. Callers set the upload state,
 * icon type, live flag and click listener before the view is created, because onViewCreated reads
 * them once to set visibilities and wire clicks. In upload mode image taps go to the
 * IShockClickListener, whose IStateChangeListener callback rewrites the upload state and refreshes
 * the play buttons and upload label. Otherwise taps open ShockImageActivity, and the download
 * buttons save images after a permission check.
 */
package com.pritabex.dashcamconnected.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ShockImageActivity;
import com.pritabex.dashcamconnected.glide.GlideUtils;
import com.pritabex.dashcamconnected.network.listener.IShockClickListener;
import com.pritabex.dashcamconnected.network.listener.IStateChangeListener;
import com.pritabex.dashcamconnected.ui.custom.AnimatedImageView;
import com.pritabex.dashcamconnected.ui.helper.FileCopyHelper;
import com.pritabex.dashcamconnected.ui.helper.IDownloadImage;
import com.pritabex.dashcamconnected.ui.helper.ImageDownloadHelper;
import com.pritabex.dashcamconnected.util.DebugMsg;
import com.pritabex.dashcamconnected.util.ParcelableObject;
import com.pritabex.dashcamconnected.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShockImageFragment extends Fragment {

    private static final String TAG = ShockImageFragment.class.getSimpleName();

    /**
     * Image sources keyed by integer: keys 5 and 6 hold the front and rear URLs for display types
     * 2 and 7, and keys 0 to size-1 hold local file paths for types 3 and 4.
     */
    private HashMap<Integer, String> imageUrlMap = null;
    /**
     * Selects the loading branch in onViewCreated, the intent built on tap and the save helper;
     * the code handles 2, 3, 4 and 7, and the default -1 matches none of them.
     */
    private int displayType = -1;
    private boolean isUploadMode = false;
    private boolean hidesMapPin = false;
    /**
     * Upload state per camera; "C" shows that side's play button and, like "U", counts as an
     * active upload that hides the check-upload label.
     */
    private String frontUploadState = "";
    private String rearUploadState = "";
    /**
     * Values "01" and "03" keep the check-upload label invisible whatever the upload states are.
     */
    private String iconType = "";
    /**
     * Read only when hidesMapPin is set, to choose between the front and rear label for the front
     * slot.
     */
    private boolean liveWay = true;
    private boolean liveFile = false;

    private IShockClickListener shockClickListener;
    /**
     * Filled in onViewCreated from imageUrlMap and read by the click handlers and saveImage; they
     * stay null when the branch that sets them does not run, and those readers check for that.
     */
    private ArrayList<String> frontImageUrls, rearImageUrls;

    /**
     * Only noHistoryBitmap is assigned in this class, holding the decoded placeholder for types 3
     * and 4; releaseBitmaps clears every one of these references.
     */
    private Bitmap noHistoryBitmap, cachedBitmapC, cachedBitmapD, cachedBitmapE, cachedBitmapF, cachedBitmapG;

    /**
     * All display settings live in plain fields filled by the other constructor and the setters,
     * not in arguments, so a fragment re-created by the system through this constructor keeps the
     * defaults; displayType then stays -1 and onViewCreated matches no branch.
     */
    public ShockImageFragment() {
    }

    /**
     * The Boolean arguments are unboxed into primitive fields, so passing null throws a
     * NullPointerException. The map reference is stored as given, so changes the caller makes
     * before onViewCreated runs are seen there.
     */
    @SuppressLint("ValidFragment")
    public ShockImageFragment(int displayType, HashMap<Integer, String> urlMap, Boolean isUploadMode, Boolean hidesMapPin) {
        this.imageUrlMap = urlMap;
        this.displayType = displayType;
        this.isUploadMode = isUploadMode;
        this.hidesMapPin = hidesMapPin;
    }

    /**
     * Called both before the view exists and from the IStateChangeListener callbacks; it only
     * stores the strings, and the caller refreshes visibility afterwards.
     */
    public void setUploadState(String front, String rear) {
        frontUploadState = front;
        rearUploadState = rear;
    }

    public void setListener(IShockClickListener listener) {
        shockClickListener = listener;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setLiveWay(Boolean isLiveWay) {
        this.liveWay = isLiveWay;
    }

    public void setLiveFile(Boolean isLiveFile) {
        this.liveFile = isLiveFile;
    }

    /**
     * These static bridges give code in the same package access to the private state and methods
     * of a given fragment instance.
     */
    public static void onFrontShockClick(ShockImageFragment fragment, ImageView imgPlayFront, ImageView imgPlayRear, boolean isSpecialType, TextView tvCheckUpload, View v) {
        fragment.bindFrontShockClick(imgPlayFront, imgPlayRear, isSpecialType, tvCheckUpload, v);
    }

    static String getFrontUploadState(ShockImageFragment fragment) {
        return fragment.frontUploadState;
    }

    static String getRearUploadState(ShockImageFragment fragment) {
        return fragment.rearUploadState;
    }

    static Boolean isAnyUploadActiveOf(ShockImageFragment fragment) {
        return fragment.isAnyUploadActive();
    }

    /**
     * Needs a non-empty frontImageUrls, since get(0) throws on an empty list; onFrontImageClick
     * checks this first.
     */
    private Intent createFrontSingleIntent() {
        Intent intent = new Intent(getActivity(), ShockImageActivity.class);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, frontImageUrls.get(0));
        return intent;
    }

    /**
     * Wraps the whole list in a ParcelableObject so the activity receives every URL under the list
     * key, together with the list call type.
     */
    private Intent createFrontListIntent() {
        Intent intent = new Intent(getActivity(), ShockImageActivity.class);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE_LIST);
        ParcelableObject obj = new ParcelableObject(frontImageUrls);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URI_LIST, obj);
        return intent;
    }

    /**
     * Rear counterpart of createFrontSingleIntent, with the same non-empty precondition checked by
     * onRearImageClick.
     */
    private Intent createRearSingleIntent() {
        Intent intent = new Intent(getActivity(), ShockImageActivity.class);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URL, rearImageUrls.get(0));
        return intent;
    }

    private Intent createRearListIntent() {
        Intent intent = new Intent(getActivity(), ShockImageActivity.class);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_TYPE, ShockImageActivity.INTENT_KEY_CALL_IMAGE_LIST);
        ParcelableObject obj = new ParcelableObject(rearImageUrls);
        intent.putExtra(ShockImageActivity.INTENT_KEY_CALL_IMAGE_URI_LIST, obj);
        return intent;
    }

    /**
     * True when either side is "C" or "U"; TextUtils.equals accepts null, so a null state counts
     * as inactive. Example: front "C" and rear "" give true, while both "" give false.
     */
    private Boolean isAnyUploadActive() {
        return (TextUtils.equals(frontUploadState, "C") || TextUtils.equals(frontUploadState, "U") ||
                TextUtils.equals(rearUploadState, "C") || TextUtils.equals(rearUploadState, "U"));
    }

    /**
     * Does nothing without a listener. The listener receives the tapped view and a callback; when
     * it calls setState, the states are stored and the play buttons and check-upload label are
     * refreshed by the same rules onViewCreated applies on first display.
     */
    private void bindFrontShockClick(ImageView imgPlayFront, ImageView imgPlayRear, boolean isSpecialType, TextView tvCheckUpload, View v) {
        if (shockClickListener != null) {
            shockClickListener.onShockClick(v, new IStateChangeListener() {
                @Override
                public void setState(String front, String rear) {
                    setUploadState(front, rear);
                    imgPlayFront.setVisibility(TextUtils.equals(getFrontUploadState(ShockImageFragment.this), "C") ? View.VISIBLE : View.GONE);
                    imgPlayRear.setVisibility(TextUtils.equals(getRearUploadState(ShockImageFragment.this), "C") ? View.VISIBLE : View.GONE);
                    if (isSpecialType) {
                        // INVISIBLE rather than GONE keeps the label's space, so the layout does
                        // not shift when it hides.
                        tvCheckUpload.setVisibility(View.INVISIBLE);
                    } else {
                        tvCheckUpload.setVisibility(isAnyUploadActiveOf(ShockImageFragment.this) ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Same flow as bindFrontShockClick, wired to the rear image tap in onViewCreated.
     */
    private void bindRearShockClick(ImageView imgPlayFront, ImageView imgPlayRear, boolean isSpecialType, TextView tvCheckUpload, View v) {
        if (shockClickListener != null) {
            shockClickListener.onShockClick(v, new IStateChangeListener() {
                @Override
                public void setState(String front, String rear) {
                    setUploadState(front, rear);
                    imgPlayFront.setVisibility(TextUtils.equals(getFrontUploadState(ShockImageFragment.this), "C") ? View.VISIBLE : View.GONE);
                    imgPlayRear.setVisibility(TextUtils.equals(getRearUploadState(ShockImageFragment.this), "C") ? View.VISIBLE : View.GONE);
                    if (isSpecialType) {
                        tvCheckUpload.setVisibility(View.INVISIBLE);
                    } else {
                        tvCheckUpload.setVisibility(isAnyUploadActiveOf(ShockImageFragment.this) ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Ignores taps when no front image was registered. Type 2 opens the viewer with the single
     * URL; every other type passes the whole list, so types 3 and 4 can show all of their decoded
     * files.
     */
    private void onFrontImageClick(View v) {
        if (frontImageUrls == null || frontImageUrls.isEmpty()) {
            return;
        }
        if (displayType == 2) {
            startActivity(createFrontSingleIntent());
        } else {
            startActivity(createFrontListIntent());
        }
    }

    /**
     * Same rule as onFrontImageClick for the rear list, which stays null whenever the rear layout
     * is hidden for lack of a source.
     */
    private void onRearImageClick(View v) {
        if (rearImageUrls == null || rearImageUrls.isEmpty()) {
            return;
        }
        if (displayType == 2) {
            startActivity(createRearSingleIntent());
        } else {
            startActivity(createRearListIntent());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a fragment view must; all binding
        // happens in onViewCreated.
        return inflater.inflate(R.layout.layout_shock_history_detail_map_icon_catm1, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView, so the view is already torn down when the bitmap references
        // are dropped.
        releaseBitmaps();
    }

    /**
     * Only drops the fragment's references so the bitmaps can be garbage collected once nothing
     * else holds them; the null checks do not change the result.
     */
    private void releaseBitmaps() {
        if (noHistoryBitmap != null) {
            noHistoryBitmap = null;
        }
        if (cachedBitmapC != null) {
            cachedBitmapC = null;
        }
        if (cachedBitmapD != null) {
            cachedBitmapD = null;
        }
        if (cachedBitmapE != null) {
            cachedBitmapE = null;
        }
        if (cachedBitmapF != null) {
            cachedBitmapF = null;
        }
        if (cachedBitmapG != null) {
            cachedBitmapG = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RelativeLayout rlImageLayout = view.findViewById(R.id.rl_shock_image_layout);
        AnimatedImageView imageFront = view.findViewById(R.id.iv_shock_front_image);
        AnimatedImageView imageRear = view.findViewById(R.id.iv_shock_rear_image);

        // Upload mode sends image taps to the listener and sets play buttons from the current
        // states; otherwise taps open the viewer and the download buttons are enabled further
        // down.
        if (isUploadMode) {
            boolean isSpecialType = TextUtils.equals(iconType, "01") || TextUtils.equals(iconType, "03");

            ImageView imgPlayFront = view.findViewById(R.id.iv_play_btn_front);
            ImageView imgPlayRear = view.findViewById(R.id.iv_play_btn_rear);
            TextView tvCheckUpload = view.findViewById(R.id.tv_check_upload);

            // Initial visibility uses the states set before the view was created; later changes
            // arrive through setState in the click callbacks.
            imgPlayFront.setVisibility(TextUtils.equals(frontUploadState, "C") ? View.VISIBLE : View.GONE);
            imgPlayRear.setVisibility(TextUtils.equals(rearUploadState, "C") ? View.VISIBLE : View.GONE);
            if (isSpecialType) {
                tvCheckUpload.setVisibility(View.INVISIBLE);
            } else {
                tvCheckUpload.setVisibility(isAnyUploadActive() ? View.INVISIBLE : View.VISIBLE);
            }
            if (hidesMapPin) {
                imgPlayFront.setVisibility(TextUtils.equals(frontUploadState, "C") ? View.VISIBLE : View.GONE);
            }

            // The front tap goes through ShockClickHandler, built with the same views and flag
            // that the rear lambda captures.
            imageFront.setOnClickListener(new ShockClickHandler(ShockImageFragment.this, imgPlayFront, imgPlayRear, isSpecialType, tvCheckUpload));
            imageRear.setOnClickListener(v -> bindRearShockClick(imgPlayFront, imgPlayRear, isSpecialType, tvCheckUpload, v));
        } else {
            // No listener is involved here; the handlers read URL lists that are filled later in
            // this method, and an empty or null list makes a tap do nothing.
            imageFront.setOnClickListener(v -> onFrontImageClick(v));
            imageRear.setOnClickListener(v -> onRearImageClick(v));
        }

        TextView tvFront = view.findViewById(R.id.tv_shock_front);
        View viewBackFront = view.findViewById(R.id.view_shock_front_back);
        TextView tvRear = view.findViewById(R.id.tv_shock_rear);
        View viewBackRear = view.findViewById(R.id.view_shock_rear_back);
        ImageView imgDownloadFront = view.findViewById(R.id.iv_download_btn_front);
        ImageView imgDownloadRear = view.findViewById(R.id.iv_download_btn_rear);
        // Download buttons are made visible and wired only outside upload mode; in upload mode
        // they keep the visibility set by the layout.
        if (!isUploadMode) {
            imgDownloadFront.setVisibility(View.VISIBLE);
            imgDownloadFront.setOnClickListener(new View.OnClickListener() {
                @Override 
                public void onClick(View view) {
                    DebugMsg.Companion.i(TAG, "Front Button Click");
                    // From API 33 storage access is requested as READ_MEDIA_IMAGES, and on earlier
                    // versions as WRITE_EXTERNAL_STORAGE; saveImage runs only when execute returns
                    // true.
                    String permission = (Build.VERSION.SDK_INT >= 33) ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
                    PermissionUtil permUtil = new PermissionUtil(getActivity(), new String[]{permission});
                    if (permUtil.execute(getClass().getSimpleName(), "STORAGE_FRONT", null, null))
                         saveImage(true);
                 }
            });
            imgDownloadRear.setVisibility(View.VISIBLE);
            imgDownloadRear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DebugMsg.Companion.i(TAG, "Rear Button Click");
                    String permission = (Build.VERSION.SDK_INT >= 33) ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.WRITE_EXTERNAL_STORAGE";
                    PermissionUtil permUtil = new PermissionUtil(getActivity(), new String[]{permission});
                    if (permUtil.execute(getClass().getSimpleName(), "STORAGE_REAR", null, null))
                         saveImage(false);
                }
            });
        }

        // 프론트 이미지 레이아웃, 리어 이미지 레이아웃
        View rlLayoutFront = view.findViewById(R.id.rl_shock_front_layout);
        View rlLayoutRear = view.findViewById(R.id.rl_shock_rear_layout);
        // The map pin is drawn only when not hidden: red in upload mode, the plain drawable
        // otherwise.
        if (!hidesMapPin) {
            view.findViewById(R.id.iv_shock_image_map_pin).setBackground(ContextCompat.getDrawable(getContext(), isUploadMode ? R.drawable.image_map_pin_red : R.drawable.image_map_pin));
        }
        // With the pin hidden, the front slot can stand for either camera, so liveWay picks its
        // label.
        if (hidesMapPin) {
            tvFront.setText(liveWay ? R.string.shock_history_image_front : R.string.shock_history_image_rear);
        }

        // Type 2 loads the remote URLs under keys 5 and 6, each through Glide at px600 by px369,
        // with px25 passed as the last argument; the rear layout is hidden when key 6 is absent.
        if (displayType == 2) {
            String imageFrontUrl = imageUrlMap.get(5);
            // The front URL is added without a null check, so a missing key 5 puts null into the
            // list and into the Glide call.
            frontImageUrls = new ArrayList<>();
            frontImageUrls.add(imageFrontUrl);
            GlideUtils.Companion.displayImageFromUrl(getContext(),
                    imageFrontUrl,
                    imageFront,
                    getResources().getDimensionPixelOffset(R.dimen.px600),
                    getResources().getDimensionPixelOffset(R.dimen.px369),
                    R.drawable.default_image_color,
                    R.drawable.default_image_color, new RequestListener() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                            return false;
                        }

                        // Returning false lets Glide also deliver the resource to the target as
                        // usual; this listener then also hands the view a copy scaled to the same
                        // px600 by px369 size. The cast assumes Glide produced a BitmapDrawable.
                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                Bitmap bitmapResize = null;
                                try {
                                    // With filter false the scaling uses nearest neighbour; on an
                                    // exception bitmapResize stays null, and that null is passed
                                    // to setBitmapImage.
                                    bitmapResize = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.px600), getResources().getDimensionPixelOffset(R.dimen.px369), false);
                                } catch (Exception ex) {
                                    DebugMsg.Companion.e("TEST", "ShockImageFragment Exception - isAdd : " + isAdded());
                                }
                                imageFront.setBitmapImage(bitmapResize);
                            }
                            return false;
                        }
                    }, getResources().getDimensionPixelOffset(R.dimen.px25));

            // A null key 6 hides the whole rear layout and leaves rearImageUrls null, so rear taps
            // and rear saves do nothing.
            String imageRearUrl = imageUrlMap.get(6);
            if (imageRearUrl == null) {
                rlLayoutRear.setVisibility(View.GONE);
            } else {
                rearImageUrls = new ArrayList<>();
                rearImageUrls.add(imageRearUrl);
                rlLayoutRear.setVisibility(View.VISIBLE);
                GlideUtils.Companion.displayImageFromUrl(getContext(),
                        imageRearUrl,
                        imageRear,
                        getResources().getDimensionPixelOffset(R.dimen.px600),
                        getResources().getDimensionPixelOffset(R.dimen.px369),
                        R.drawable.default_image_color,
                        R.drawable.default_image_color, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                    Bitmap bitmapResize = null;
                                    try {
                                        bitmapResize = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.px600), getResources().getDimensionPixelOffset(R.dimen.px369), false);
                                    } catch (Exception ex) {
                                        DebugMsg.Companion.e("TEST", "ShockImageFragment Exception - isAdd : " + isAdded());
                                    }
                                    imageRear.setBitmapImage(bitmapResize);
                                }
                                return false;
                            }
                        }, getResources().getDimensionPixelOffset(R.dimen.px25));
            }

            // Raises the front overlay, label and download button above the loaded image in their
            // parent's drawing order.
            viewBackFront.bringToFront();
            tvFront.bringToFront();
            imgDownloadFront.bringToFront();
        } else if (displayType == 3) {
            // Type 3 uses local files only, shown in the front slot as one list of bitmaps, with
            // the rear layout hidden.
            rlLayoutRear.setVisibility(View.GONE);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // false is already the default; it makes decoding return full bitmaps rather than
            // bounds only.
            opt.inJustDecodeBounds = false;

            frontImageUrls = new ArrayList<>();
            if (imageUrlMap != null && !imageUrlMap.isEmpty()) {
                ArrayList<Bitmap> frontImageBitmaps = new ArrayList<>();
                // Reads keys 0 to size-1, so the map must hold consecutive keys from 0, or a gap
                // yields a null path. decodeFile returns null for a file it cannot decode, and
                // such nulls go into the bitmap list.
                for (int i = 0; i < imageUrlMap.size(); i++) {
                    frontImageBitmaps.add(BitmapFactory.decodeFile(imageUrlMap.get(i), opt));
                    frontImageUrls.add(imageUrlMap.get(i));
                }
                imageFront.setBitmapImage(frontImageBitmaps);
            } else {
                // For an empty or null map, the placeholder is kept in noHistoryBitmap so
                // releaseBitmaps can clear it, and frontImageUrls stays an empty list, so taps and
                // saves do nothing.
                noHistoryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_no_history, opt);
                imageFront.setBitmapImage(noHistoryBitmap);
            }

            viewBackFront.bringToFront();
            tvFront.bringToFront();
            imgDownloadFront.bringToFront();
        } else if (displayType == 4) {
            // Type 4 splits local files into front and rear lists by file name and hides each side
            // that gets no files.
            rlLayoutRear.setVisibility(View.VISIBLE);

            // The cast requires the image layout's parent to be a LinearLayout; the px90 top
            // margin is applied only for this type.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlImageLayout.getLayoutParams();
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.px90);
            rlImageLayout.setLayoutParams(layoutParams);

            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = false;

            if (imageUrlMap != null && !imageUrlMap.isEmpty()) {
                frontImageUrls = new ArrayList<>();
                rearImageUrls = new ArrayList<>();

                // two characters of the file name, 11 after the last '/', pick front ("10") or rear
                String timeCondition;
                // Example: for "/x/AAAAAAAAAAA10B.jpg" the last slash is at index 2, so startIndex
                // is 3 and substring(14, 16) is "10", and the path goes to the front list; any
                // other pair goes to the rear list. A name with fewer than 13 characters after the
                // slash makes substring throw, and a missing key makes lastIndexOf throw.
                for (int i = 0; i < imageUrlMap.size(); i++) {
                    int startIndex = (imageUrlMap.get(i).lastIndexOf("/")) + 1;
                    int endIndex = startIndex + 11;
                    timeCondition = imageUrlMap.get(i).substring(endIndex, startIndex + 13);

                    if (TextUtils.equals(timeCondition, "10")) {
                        frontImageUrls.add(imageUrlMap.get(i));
                    } else {
                        rearImageUrls.add(imageUrlMap.get(i));
                    }
                }

                // Bitmaps are decoded only for a side that received paths; a side with none has
                // its layout hidden instead of showing an empty view.
                if (frontImageUrls.size() > 0) {
                    ArrayList<Bitmap> frontImageBitmaps = new ArrayList<>();
                    for (int i = 0; i < frontImageUrls.size(); i++) {
                        frontImageBitmaps.add(BitmapFactory.decodeFile(frontImageUrls.get(i), opt));
                    }
                    imageFront.setBitmapImage(frontImageBitmaps);
                } else {
                    rlLayoutFront.setVisibility(View.GONE);
                }
                if (rearImageUrls.size() > 0) {
                    ArrayList<Bitmap> rearImageBitmaps = new ArrayList<>();
                    for (int i = 0; i < rearImageUrls.size(); i++) {
                        rearImageBitmaps.add(BitmapFactory.decodeFile(rearImageUrls.get(i), opt));
                    }
                    imageRear.setBitmapImage(rearImageBitmaps);
                } else {
                    rlLayoutRear.setVisibility(View.GONE);
                }

            } else {
                // Both slots share the one placeholder bitmap, and both URL lists stay null, so
                // taps and saves do nothing.
                noHistoryBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.image_no_history, opt);
                imageFront.setBitmapImage(noHistoryBitmap);
                imageRear.setBitmapImage(noHistoryBitmap);
            }

            // Raises the rear overlay, label and download button; the other types raise the front
            // ones.
            viewBackRear.bringToFront();
            tvRear.bringToFront();
            imgDownloadRear.bringToFront();
        } else if (displayType == 7) {
            // Type 7 needs keys 5 and 6 to be present, since isEmpty is called on their values
            // directly; an empty string, rather than null, marks a missing side.
            String imageFrontUrl = imageUrlMap.get(5);
            if (imageFrontUrl.isEmpty()) {
                rlLayoutFront.setVisibility(View.GONE);
            } else {
                frontImageUrls = new ArrayList<>();
                frontImageUrls.add(imageFrontUrl);

                GlideUtils.Companion.displayImageFromUrl(getContext(),
                        imageFrontUrl,
                        imageFront,
                        getResources().getDimensionPixelOffset(R.dimen.px600),
                        getResources().getDimensionPixelOffset(R.dimen.px369),
                        R.drawable.default_image_color,
                        R.drawable.default_image_color, new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                    Bitmap bitmapResize = null;
                                    try {
                                        bitmapResize = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.px600), getResources().getDimensionPixelOffset(R.dimen.px369), false);
                                    } catch (Exception ex) {
                                        DebugMsg.Companion.e("TEST", "ShockImageFragment Exception - isAdd : " + isAdded());
                                    }
                                    imageFront.setBitmapImage(bitmapResize);
                                }
                                return false;
                            }
                        }, getResources().getDimensionPixelOffset(R.dimen.px25));
            }

            // With no front image, the rear layout stays hidden and a non-empty rear image is
            // shown in the front slot instead. Its label is replaced by a fixed text and the front
            // layout is made visible again, but the URL still goes into rearImageUrls, not
            // frontImageUrls.
            if (imageFrontUrl.isEmpty()) {
                String imageRearUrl = imageUrlMap.get(6);
                rlLayoutRear.setVisibility(View.GONE);
                if (imageRearUrl.isEmpty()) {
                    rlLayoutRear.setVisibility(View.GONE);
                } else {
                    tvFront.setText("후방");
                    rearImageUrls = new ArrayList<>();
                    rearImageUrls.add(imageRearUrl);
                    rlLayoutFront.setVisibility(View.VISIBLE);
                    GlideUtils.Companion.displayImageFromUrl(getContext(),
                            imageRearUrl,
                            imageFront,
                            getResources().getDimensionPixelOffset(R.dimen.px600),
                            getResources().getDimensionPixelOffset(R.dimen.px369),
                            R.drawable.default_image_color,
                            R.drawable.default_image_color, new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource != null) {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        Bitmap bitmapResize = null;
                                        try {
                                            bitmapResize = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.px600), getResources().getDimensionPixelOffset(R.dimen.px369), false);
                                        } catch (Exception ex) {
                                            DebugMsg.Companion.e("TEST", "ShockImageFragment Exception - isAdd : " + isAdded());
                                        }
                                        imageFront.setBitmapImage(bitmapResize);
                                    }
                                    return false;
                                }
                            }, getResources().getDimensionPixelOffset(R.dimen.px25));
                }
            } else {
                // With a front image present, the rear image goes to its own slot, as in type 2,
                // except that an empty string rather than null means there is no rear image.
                String imageRearUrl = imageUrlMap.get(6);
                if (imageRearUrl.isEmpty()) {
                    rlLayoutRear.setVisibility(View.GONE);
                } else {
                    rearImageUrls = new ArrayList<>();
                    rearImageUrls.add(imageRearUrl);
                    rlLayoutRear.setVisibility(View.VISIBLE);
                    GlideUtils.Companion.displayImageFromUrl(getContext(),
                            imageRearUrl,
                            imageRear,
                            getResources().getDimensionPixelOffset(R.dimen.px600),
                            getResources().getDimensionPixelOffset(R.dimen.px369),
                            R.drawable.default_image_color,
                            R.drawable.default_image_color, new RequestListener() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    if (resource != null) {
                                        Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                        Bitmap bitmapResize = null;
                                        try {
                                            bitmapResize = Bitmap.createScaledBitmap(bitmap, getResources().getDimensionPixelOffset(R.dimen.px600), getResources().getDimensionPixelOffset(R.dimen.px369), false);
                                        } catch (Exception ex) {
                                            DebugMsg.Companion.e("TEST", "ShockImageFragment Exception - isAdd : " + isAdded());
                                        }
                                        imageRear.setBitmapImage(bitmapResize);
                                    }
                                    return false;
                                }
                            }, getResources().getDimensionPixelOffset(R.dimen.px25));
                }
            }

            viewBackFront.bringToFront();
            tvFront.bringToFront();
            imgDownloadFront.bringToFront();
            imgDownloadFront.bringToFront();
        }
    }

    /**
     * Saves the chosen side's images through an IDownloadImage helper. Type 2 downloads the map
     * URL under key 5 or 6 with ImageDownloadHelper; every other type hands the collected list to
     * FileCopyHelper. A missing or empty source returns before any helper is called.
     */
    private void saveImage(boolean isFront) {
        List<String> urls = new ArrayList<>();
        IDownloadImage imageHelper;
        if (displayType == 2) {
            // imageUrlMap must not be null here; an empty map or an absent key means there is
            // nothing to download.
            if (imageUrlMap.isEmpty()) {
                return;
            }
            imageHelper = new ImageDownloadHelper();
            String url = isFront ? imageUrlMap.get(5) : imageUrlMap.get(6);
            if (url == null) {
                return;
            }
            urls.add(url);
        } else {
            imageHelper = new FileCopyHelper();
            if (isFront) {
                // For types 3, 4 and 7, the lists filled in onViewCreated decide what is saved;
                // for example, type 4 with only front-coded files makes a rear save return here.
                if (frontImageUrls == null) {
                    return;
                } else if (frontImageUrls.isEmpty()) {
                    return;
                }
                urls.addAll(frontImageUrls);
            } else {
                if (rearImageUrls == null) {
                    return;
                } else if (rearImageUrls.isEmpty()) {
                    return;
                }
                urls.addAll(rearImageUrls);
            }
        }
        // All URLs of the side go in one call, so a type 3 front save hands over every decoded
        // file path at once.
        imageHelper.doSaveImage(getContext(), urls);
    }

}
