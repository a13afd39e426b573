/*
 * Lets the user write a short post, optionally attach a picture taken with the camera or picked
 * from storage and then cropped, and send it to Sina Weibo, Tencent Weibo or both, as chosen by
 * the launching intent's "Xinlang" and "Tengxun" booleans. Getting a picture takes a chain of
 * activity results: the camera (10001) or the picker (10002) leads to a crop request (10000),
 * whose output file becomes protraitPath and is shown as a preview. While the location client
 * runs, a LOCATION broadcast fills mWeidu and mJingdu, and the mlocation icon toggles whether they
 * are attached. Tencent sends report through HTTP callbacks, and one receiver also handles
 * ok/failure broadcasts for both services; every success path shows a toast and finishes the
 * activity.
 */
package com.vallato.discoverykingdom.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.vallato.discoverykingdom.R;
import com.vallato.discoverykingdom.bind.SinaWeiboUtil;
import com.vallato.discoverykingdom.common.FileUtils;
import com.vallato.discoverykingdom.common.ImageUtils;
import com.vallato.discoverykingdom.common.Location;
import com.vallato.discoverykingdom.common.Utils;
import com.vallato.discoverykingdom.view.HeadBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShareActivity extends Activity{

	private Context mContext;
	private EditText mShareEdit;
	private TextView mtv;
	private ImageView mphoto,mcamra,mlocation,mImageview;
	/**
	 * Intrinsic size of the placeholder drawable in mImageview, used as the target size when the
	 * cropped picture is loaded as a thumbnail.
	 */
	private int mImagewidth,mImagehight;
	// 截图保存路径
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Discoverykingdom/Portrait/";
	private String mText;
	private HeadBar headBar;
	private static final String PHOTO_CAMERA = "photo_camera";
	private static final String PHOTO_PIC = "photo_pic";
	/**
	 * Both are set by getCameraTempFile and then replaced by getUploadTempFile; a non-empty
	 * protraitPath is what makes a send attach a picture.
	 */
	private File protraitFile;
	private String protraitPath;// 图像路径
	private Uri origUri;// 原图url
	private Uri cropUri;// 裁剪图url
	private Bitmap protraitBitmap = null;// 图像Bitmap
	/**
	 * Remaining-character counter shown in mtv; it starts at 140 and is moved only by the text
	 * watcher.
	 */
	private int textLen = 140;
	private Bundle mBundle;
	/**
	 * Decimal strings from the last LOCATION broadcast; they stay null until one arrives.
	 */
	private String mWeidu = null;
	private String mJingdu = null;
	private final String LOCATION = "location";
	private boolean xinlangselect = false;// 默认没有绑定新浪微博
	private boolean tengxunselect = false;// 默认没有绑定腾讯微博
	/**
	 * Flipped by the mlocation icon; the send handler forces it back to false when either
	 * coordinate is missing.
	 */
	private boolean gps = false;
	private final String ACTION_TENGXUNFENXIANGOK = "tengxunfenxiangok";
	private final String ACTION_TENGXUNFENXIANGNO = "tengxunfenxiangno";
	private final String ACTION_XINLANGFENXIANGOK = "xinlangfenxiangok";
	private final String ACTION_XINLANGFENXIANGNO = "xinlangfenxiangno";
	/**
	 * Built in onCreate from the Tencent access token stored in shared persistence; an empty token
	 * still yields an API object.
	 */
	private WeiboAPI weiboAPI;
	private LocationClient mLocClient;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		mContext = this;
		// The launching intent must carry extras, since getBoolean is called on them directly;
		// missing keys read as false, so that service is skipped.
		mBundle = getIntent().getExtras();
		xinlangselect = mBundle.getBoolean("Xinlang");
		tengxunselect = mBundle.getBoolean("Tengxun");
		String accessToken = Util.getSharePersistent(getApplicationContext(),"ACCESS_TOKEN");
		AccountModel account = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(account);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerBoradcastReceiver();
		Location app = (Location) getApplication();
		// Uses the static client held by the application class; its options must be set before
		// start() for them to apply to this session.
		mLocClient = Location.mLocationClient;
		setLocationOption();
		mLocClient.start();
		mShareEdit = (EditText) findViewById(R.id.ed_share);
		mtv = (TextView) findViewById(R.id.tv_share);
		mphoto = (ImageView) findViewById(R.id.im1_share);
		mcamra = (ImageView) findViewById(R.id.im2_share);
		mlocation = (ImageView) findViewById(R.id.im3_share);
		mImageview = (ImageView) findViewById(R.id.img4_share);
		// Requires the layout to give img4_share a drawable, otherwise getDrawable() returns null
		// here.
		mImagewidth = mImageview.getDrawable().getIntrinsicWidth();
		mImagehight = mImageview.getDrawable().getIntrinsicHeight();
		headBar = (HeadBar) findViewById(R.id.rlayout_share_headbar);
		headBar.setLeftBtnWidth(120);
		headBar.setLeftBtnText("取消");
		headBar.setLeftBtnTextColor(getResources().getColor(
				R.color.share_title_btn));
		headBar.setLeftBtnTextSize(18);
		headBar.setLeftBtnHight(40);
		headBar.setRightBtnWidth(120);
		headBar.setRightBtnHight(40);
		headBar.setRightBtnText("发送");
		headBar.setRightBtnTextColor(getResources().getColor(
				R.color.share_title_btn));
		headBar.setRightBtnTextSize(18);
		headBar.setOnLeftButtonClickListener(new HeadBar.LeftButtonClickListener() {

			@Override
			public void onLeftButtonClicked(Button btnLeft) {
				InputMethodManager imm =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(mShareEdit.getWindowToken(), 0);  
				ShareActivity.this.finish();
			}
		});
		headBar.setOnRightButtonClickListener(new HeadBar.RightButtonClickListener() {

			@Override
			public void onRightButtonClicked(Button btnRight) {
				InputMethodManager imm =(InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(mShareEdit.getWindowToken(), 0);
				String sinaWeiboText = mShareEdit.getText().toString();
				Double d_mWeidu = null;
				Double d_mJingdu = null;
				// The location goes with the post when the mlocation toggle is on and a LOCATION
				// broadcast has supplied both coordinates.
				if (gps && mWeidu != null && !mWeidu.equals("") && mJingdu != null && !mJingdu.equals("")) {
					gps = true;
					d_mWeidu = Double.valueOf(mWeidu);// 纬度
					d_mJingdu = Double.valueOf(mJingdu);// 经度
				} else {
					gps = false;
				}
				// Nothing is sent for empty text; when both services are selected they get the
				// same text, Sina first.
				if (sinaWeiboText!= null && !sinaWeiboText.equals("")) {
					if (xinlangselect) {
						
						// Sina has four cases, picture or not times location or not; without
						// location the coordinates are passed as null.
						if (!gps) {
							if (protraitPath != null && !protraitPath.equals("")) {
								SinaWeiboUtil.getInstance(mContext).upload(
										sinaWeiboText, protraitPath,null, null);
							}else{
								SinaWeiboUtil.getInstance(mContext).update(sinaWeiboText,null,null);
							}
						} else {
							if (protraitPath != null && !protraitPath.equals("")) {
								SinaWeiboUtil.getInstance(mContext).upload(
										sinaWeiboText, protraitPath,mWeidu, mJingdu);
							}else{
								SinaWeiboUtil.getInstance(mContext).update(sinaWeiboText,mWeidu, mJingdu);
							}
						}
					}
					if (tengxunselect) {
						if (!gps) {
							if (protraitPath != null && !protraitPath.equals("")) {
								// Tencent picture path without location: the file is decoded with
								// inSampleSize 6 to shrink the bitmap, while the location branch
								// below decodes at full size.
								FileInputStream fis = null;
								try {
									fis = new FileInputStream(protraitPath);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									showInfo("图像不存在，上传失败！");
									// This return ends the whole send, so a Sina post already
									// issued above is not undone.
									return;
								}
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = false;
								opts.inSampleSize = 6;
								Bitmap btm = BitmapFactory.decodeStream(fis, null, opts);
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								ByteArrayOutputStream os = new ByteArrayOutputStream();
								btm.compress(Bitmap.CompressFormat.JPEG, 100, os);
								
								// Passing 0.0, 0.0 for the coordinates is how this call is sent
								// without a location; the callback only acts on a non-null result.
								weiboAPI.addPic(mContext,sinaWeiboText, "json",0.0, 0.0, btm, 0, 0, new HttpCallback() {   
						            @Override  
						            public void onResult(Object object) {  
						                if(null != object){    
						                    ModelResult result = (ModelResult) object;
						                    // An expired token shows the server's error text and
						                    // leaves the activity open so the user can retry.
						                    if(result.isExpires()){
						                    	
						                        showInfo(result.getError_message());  
						                    }else if(result.isSuccess()){ 
						                    	showInfo("腾讯微博发送成功！");
						                    	ShareActivity.this.finish();
						                    }else{
						                    	showInfo("腾讯微博发送失败！");
						                    }  
						                }  		                  
						            }  
			        		    }, null, 4); 
							}else {
								weiboAPI.addWeibo(mContext, sinaWeiboText,"json",0.0, 0.0, 0, 0, new HttpCallback() {   
						            @Override  
						            public void onResult(Object object) {  
						                if(null != object){    
						                    ModelResult result = (ModelResult) object;
						                    if(result.isExpires()){  
						                        showInfo(result.getError_message());  
						                    }else if(result.isSuccess()){ 
						                    	showInfo("腾讯微博发送成功！");
						                    	ShareActivity.this.finish();
						                    }else{  
						                    	showInfo("腾讯微博发送失败！");
						                    }  
						                }  		                  
						            }  
			        		    }, null, 4);  
							}
						} else {
							if (protraitPath != null && !protraitPath.equals("")) {
								FileInputStream fis = null;
								try {
									fis = new FileInputStream(protraitPath);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									showInfo("图像不存在，上传失败！");
									return;
								}
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inJustDecodeBounds = false;
								Bitmap btm = BitmapFactory.decodeStream(fis, null, opts);
								try {
									fis.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								ByteArrayOutputStream os = new ByteArrayOutputStream();
								btm.compress(Bitmap.CompressFormat.JPEG, 100, os);
								// The location branch passes the parsed Double coordinates instead
								// of zeros; otherwise the flow matches the one above.
								weiboAPI.addPic(mContext, sinaWeiboText, "json", d_mWeidu, d_mJingdu, btm, 0, 0, new HttpCallback() {   
						            @Override  
						            public void onResult(Object object) {  
						                if(null != object){    
						                    ModelResult result = (ModelResult) object;  
						                    if(result.isExpires()){  
						              
						                        showInfo(result.getError_message());  
						                    }else if(result.isSuccess()){ 
						                    	showInfo("腾讯微博发送成功！");
						                    	ShareActivity.this.finish();
						                    }else{ 
						                    	showInfo("腾讯微博发送失败！");
						                    }  
						                }  		                  
						            }  
			        		    }, null, 4); 
							}else {
								weiboAPI.addWeibo(mContext, sinaWeiboText,"json",d_mWeidu, d_mJingdu, 0, 0, new HttpCallback() {   
						            @Override  
						            public void onResult(Object object) {  
						                if(null != object){    
						                    ModelResult result = (ModelResult) object;  
						                    if(result.isExpires()){ 
						                        showInfo(result.getError_message());  
						                    }else if(result.isSuccess()){ 
						                    	showInfo("腾讯微博发送成功！");
						                    	ShareActivity.this.finish();
						                    }else{  
						                    	showInfo("腾讯微博发送失败！");
						                    }  
						                }  		                  
						            }  
			        		    }, null, 4); 
							}
						}
					}
				} else {
					showInfo("还没有输入要分享的内容！");
				}
			}
		});
		mphoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActionCamera();
			}
		});
		mcamra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startImagePick();
			}
		});
		// Only flips the flag; whether a location is actually attached is decided at send time.
		mlocation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gps) {
					gps = false;
				} else {
					gps = true;
				}
			}
		});
		// beforeTextChanged adds back the count characters about to be replaced and onTextChanged
		// subtracts the count new ones; typing "a" into empty text gives +0 then -1, showing 139,
		// and replacing two selected characters with one gives +2 then -1. The counter can go
		// below zero, and send does not look at it.
		mShareEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textLen = textLen - count;
				mText = Integer.toString(textLen);
				if (mtv != null) {
					mtv.setText(mText);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				textLen = textLen + count;
				mText = Integer.toString(textLen);
				if (mtv != null) {
					mtv.setText(mText);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * Trims the input, returns 0 for empty, "0", "0.0" or "0.00", otherwise scales by 10000 and
	 * truncates toward zero; "116.3975" gives 1163975 and "-1.23456" gives -12345. Non-numeric
	 * text throws NumberFormatException from parseDouble.
	 */
	public static long setDoubleToLong(String data) {
		data = trim(data);
		long newdata = 0;
		if (!"".equals(data) && !"0".equals(data) && !"0.0".equals(data) && !"0.00".equals(data)) {
			double newd = Double.parseDouble(data);
			newdata = (long) mul(newd, _d_10000);
			return newdata;
		}
		return newdata;
	}
	
	/**
	 * Null becomes an empty string, so callers never have to check for null.
	 */
	public static String trim(String str) {
		return (str == null) ? "" : str.trim(); 
	}
	
	public static double _d_10000 = 10000.0;
	/**
	 * Multiplies the decimal string forms through BigDecimal, so 1.1 times 10000 is computed as
	 * exactly 11000 before converting back to double.
	 */
	public static double mul(double v1,double v2) {
	    BigDecimal b1 = new BigDecimal(Double.toString(v1));
	    BigDecimal b2 = new BigDecimal(Double.toString(v2));
	    return b1.multiply(b2).doubleValue();
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 10000 is the crop result, 10001 the camera and 10002 the gallery picker.
        switch (requestCode) {
            // Only a non-null data intent is checked here, not resultCode; the preview itself is
            // read from the file named by protraitPath.
            case 10000:
                if (data != null) {
                    uploadNewPhoto();
                }
                break;
            case 10001:
                // The camera writes to origUri, which was fixed before launch, so only the result
                // code is checked before cropping; a cancelled camera leaves no picture path.
                if (resultCode == RESULT_OK) {
                    startActionCrop(origUri);// 拍照后裁剪
                } else {
                    protraitPath = null;
                }
                break;
            // The picked image URI is handed to the crop step, which picks a fresh output file for
            // it.
            case 10002:
                if (data != null) {
                    startActionCrop(data.getData());// 选择图片后裁剪
                }
                break;
            default:
                break;
        }
    }
	  
    /**
     * 显示裁剪后的照片
     */
    private void uploadNewPhoto() {
        // 获取头像缩略图
        if (!Utils.isEmpty(protraitPath) && protraitFile.exists()) {
            // protraitPath and protraitFile here point at the crop output chosen by
            // getUploadTempFile when the crop was launched.
            protraitBitmap = ImageUtils.loadImgThumbnail(protraitPath, mImagewidth, mImagehight);
            mImageview.setVisibility(View.VISIBLE);
            mImageview.setImageBitmap(protraitBitmap);
        } else {
            showInfo("图像不存在，上传失败！");
        }
    }
    
    /**
     * 选择图片裁剪
     */
    private void startImagePick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 10002);
    }
    
    /**
     * 相机拍照
     */
    private void startActionCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // getCameraTempFile returns null when external storage is not mounted, and the camera is
        // then launched with a null output extra.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile());
        startActivityForResult(cameraIntent, 10001);
    }
    
    /**
     * 拍照后，原图地址
     * 
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private Uri getCameraTempFile() {
        // The save directory is created on demand; the mkdirs result is not checked.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showInfo("无法保存上传的头像，请检查SD卡是否挂载！");
            return null;
        }

        // The timestamp has one-second resolution, so two captures in the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // 照片命名
        String cropFileName = PHOTO_CAMERA + timeStamp + ".png";
        // 裁剪头像的绝对路径
        protraitPath = FILE_SAVEPATH + cropFileName;
        protraitFile = new File(protraitPath);

        // origUri and cropUri point at the same camera file; the crop step later replaces cropUri
        // and protraitPath with a new output file.
        cropUri = Uri.fromFile(protraitFile);
        this.origUri = this.cropUri;
        return this.cropUri;
    }

    /**
     * 裁剪图片方法实现
     * 
     * @param data
     */
    private void startActionCrop(Uri data) {
        // Asks a crop activity for a square 1:1 selection scaled to 400 by 400, written to the
        // file chosen by getUploadTempFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(data, "image/*");
        // getUploadTempFile runs before launch and moves protraitPath to the crop output, so a
        // later send attaches the cropped file, not the source.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(data));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);// 输出图片大小
        intent.putExtra("outputY", 400);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);// 去黑边
        startActivityForResult(intent, 10000);
    }

    /**
     * 裁剪后图片的绝对路径
     * 
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    private Uri getUploadTempFile(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            showInfo("无法保存上传的头像，请检查SD卡是否挂载！");
            return null;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Resolves a file path from the URI, falling back to a content lookup, only to copy its
        // extension; with no extension found the output uses jpg.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        if (Utils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
        }

        // 获取图片格式
        String fileFormat = FileUtils.getFileFormat(thePath);
        if (Utils.isEmpty(fileFormat))
            fileFormat = "jpg";
        // 照片命名
        String cropFileName = PHOTO_PIC + timeStamp + "." + fileFormat;
        // 裁剪头像的绝对路径
        protraitPath = FILE_SAVEPATH + cropFileName;
        protraitFile = new File(protraitPath);

        this.cropUri = Uri.fromFile(protraitFile);
        return this.cropUri;
    }
	 
	/**
	 * One filter covers the location update and the four share-result actions.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(LOCATION);
		myIntentFilter.addAction(ACTION_TENGXUNFENXIANGOK);
		myIntentFilter.addAction(ACTION_TENGXUNFENXIANGNO);
		myIntentFilter.addAction(ACTION_XINLANGFENXIANGOK);
		myIntentFilter.addAction(ACTION_XINLANGFENXIANGNO);
		// 注册广播        
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Each action is matched on its own; ok results toast the broadcast's content and finish,
	 * failure results only toast it.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = null;
			if (intent != null) {
				action = intent.getAction();
				if (action != null && action.equals(LOCATION)) {
					// Missing extras default to 0, which becomes "0.0", a non-empty string that
					// passes the send handler's location check.
					Double d_mWeidu = intent.getDoubleExtra("Weidu", 0);
					Double d_mJingdu = intent.getDoubleExtra("Jingdu", 0);
					mWeidu = d_mWeidu.toString();
					mJingdu = d_mJingdu.toString();
				}
				if (action != null && action.equals(ACTION_TENGXUNFENXIANGOK)) {
					String content = intent.getStringExtra("content");
					showInfo(content);
					ShareActivity.this.finish();
				}
				if (action != null && action.equals(ACTION_TENGXUNFENXIANGNO)) {
					String content = intent.getStringExtra("content");
					showInfo(content);
				}
				if (action != null && action.equals(ACTION_XINLANGFENXIANGOK)) {
					String content = intent.getStringExtra("content");
					showInfo(content);
					ShareActivity.this.finish();
				}
				if (action != null && action.equals(ACTION_XINLANGFENXIANGNO)) {
					String content = intent.getStringExtra("content");
					showInfo(content);
				}
			}
		}
	};
	/**
	 * One Toast is reused so each new message replaces the one on screen instead of queueing
	 * behind it.
	 */
	private Toast toast;

	/**
	 * Turns on GPS, asks for bd09ll coordinates, a 3000 ms scan interval, up to 10 POIs and full
	 * address data, and disables cached fixes.
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);//打开gps
		option.setCoorType("bd09ll");//设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(3000);
		option.setPriority(2);
		option.setPoiNumber(10);    //最多返回POI个数	
		option.disableCache(true);    //禁止启用缓存定位
		mLocClient.setLocOption(option);
	}
	
	private void showInfo(String info){
		if(toast==null){
			toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
		}
		toast.setText(info);
		toast.show();
	}
	
	/**
	 * Cancels any toast still showing so it does not linger over the next screen.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(toast!=null){
			toast.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerBoradcastReceiver in onCreate; unregistering a receiver that was
		// never registered would throw.
		unregisterReceiver(mBroadcastReceiver);
	}
	
}
