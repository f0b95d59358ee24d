/*
 * Shows a form for sending a post: a type picked from a two-entry list, a name, a phone number,
 * the content, and up to three photos. Photos chosen in the system picker arrive in
 * onActivityResult and go in front of a trailing add-photo placeholder in lstImage. ImageAdapter
 * decodes each photo into a cached bitmap when it is first drawn. Submitting starts a worker
 * thread that uploads each unsent bitmap through uploadFile and getResponseJava, which add each
 * returned server path to uploadFilePath. The thread then posts the form as JSON and reports the
 * reply on the UI thread. init must run before setValue, which attaches the adapters that init
 * creates.
 */
package com.lannoren.android.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.android.R;
import com.lannoren.android.bean.AppDataItemBean;
import com.lannoren.android.bean.EstablishPostBean;
import com.lannoren.android.bean.ResultBean;
import com.lannoren.android.utils.Tools;
import com.lannoren.android.utils.URLs;
import com.lannoren.android.widget.ChangeTextViewSpace;
import com.lannoren.android.widget.CustomToast;
import com.lannoren.android.widget.MyBaseFragment;
import com.lannoren.android.widget.MyProgressDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import zf.tools.toolslibrary.bitmap.BitmapHelper2;
import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

public class EstablishPostFragment extends MyBaseFragment {
	
	/**
	 * Created in init with TYPE_CLASS and placed into flFragmentNavigation by setValue.
	 */
	private NewsNavigationFragment mNewsNavigationFragment = null;

	private ChangeTextViewSpace txtDigest = null;
	private GridView grdvEstablishType = null;
	private GridView grdvEstablishImage = null;
	private Button btnEstablishPost = null;
	
	private EditText edtName = null;
	private EditText edtPhone = null;
	private EditText edtTitle = null;
	private EditText edtContent = null;
	
	/**
	 * Index into lstType of the chosen type; starting at 0 preselects the first entry, and submit
	 * reads it to pick the type string.
	 */
	private int typeSelectEstablish = 0;
	/**
	 * Static, so it is shared by every instance; each init clears it and adds the same two entries
	 * again.
	 */
	public static final ArrayList<String> lstType = new ArrayList<String>();
	/**
	 * Server paths, each followed by "|"; two photos answered with a and b give "a|b|", and no
	 * photos leave it empty.
	 */
	private String uploadFilePath = "";
	
	private TypeAdapter mTypeAdapter = null;
	
	private String[] depValue = null;
	private ArrayAdapter<String> depAdapter = null;
	
	/**
	 * Upper limit on photos; onActivityResult drops the placeholder once lstImage would exceed
	 * this count, and removing a photo brings it back.
	 */
	private int imgMaxCount = 3;
	private ArrayList<ImageItem> lstImage = new ArrayList<ImageItem>();
	private ImageAdapter mImageAdapter = null;
	/**
	 * The add-photo placeholder; this same instance is put back at the end whenever a slot frees,
	 * and initControl replaces it.
	 */
	private ImageItem imgItem = null;
	
	private MyProgressDialog mProgressDialog = new MyProgressDialog();
	
	private String selectdep = "";
	private int selectdepposition = 0;
	
	private ArrayList<Uri> lstUri = new ArrayList<Uri>();
	
	private AppDataItemBean appDataItemBean = null;
	
	@Override
	public int getResLayoutId()
	{
		return R.layout.fragment_establish_post;
	}

	/**
	 * Draws lstType as radio-style items, with only the entry at typeSelectEstablish checked and
	 * in the main colour.
	 */
	class TypeAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return lstType.size();
		}

		@Override
		public String getItem(int position) {
			return lstType.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A recycled view is reused; a new one is inflated only when none is passed in.
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.fragment_politics_post_type_grid_item, null);
			}
			
			ImageView imgRadio = (ImageView)convertView.findViewById(R.id.imgRadio);
			TextView txtTypeName = (TextView)convertView.findViewById(R.id.txtTypeName);
			
			String itemName = getItem(position);

			if(typeSelectEstablish == position)
			{
				imgRadio.setImageResource(R.drawable.ico_radio_checked);
				txtTypeName.setTextColor(getActivity().getResources().getColor(R.color.main_color));
			}
			else
			{
				imgRadio.setImageResource(R.drawable.ico_radio_normal);
				txtTypeName.setTextColor(getActivity().getResources().getColor(R.color.main_color_nocheck));
			}
			
			txtTypeName.setText(itemName);
			
			return convertView;
		}
	}
	
	/**
	 * One cell of the photo grid; a null uri marks the placeholder, which shows resId instead of a
	 * photo.
	 */
	class ImageItem
	{
		public Uri uri = null;
		public int resId = R.drawable.ico_politics_post_addimage;
		public String url = null;
		public Bitmap bitmap = null;
		/**
		 * Set after a successful upload so a retry skips photos already sent; url keeps the
		 * server path.
		 */
		public boolean isUpload = false;
	}
	
	class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			return lstImage.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return lstImage.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			if(convertView == null)
			{
				convertView = mLayoutInflater.inflate(R.layout.fragment_politics_post_image_grid_item, null);
			}
			ImageView imgSelect = (ImageView)convertView.findViewById(R.id.imgSelect);
			ImageItem item = getItem(position);
			
			if(item.uri == null)
			{
				imgSelect.setImageResource(item.resId);
			}
			else
			{
				// Decodes once per item and caches the result in bitmap, so later redraws and the
				// upload reuse it; if the stream cannot be opened, bitmap stays null and that
				// photo's upload later fails.
				if(item.bitmap == null)
				{
					ContentResolver cr = getActivity().getContentResolver();
					try {
						InputStream inputStream = cr.openInputStream(item.uri);
						// Records the uri each time a photo is decoded.
						lstUri.add(item.uri);
						item.bitmap = BitmapHelper2.comp(BitmapFactory.decodeStream(inputStream));
						inputStream.close();
					} catch (IOException e) {
						FLog.e(e.getMessage());
					}
				}
				imgSelect.setImageBitmap(item.bitmap);
			}
			return convertView;
		}
	}
	
	@Override
	public void init(View view, Bundle savedInstanceState) {
		
		// appDataItemBean.url is the base address used for both the image upload and the post.
		appDataItemBean = Tools.getAppItem(getActivity());
		mNewsNavigationFragment = new NewsNavigationFragment(NewsNavigationFragment.TYPE_CLASS);
		txtDigest = (ChangeTextViewSpace)view.findViewById(R.id.txtDigest);
		grdvEstablishType = (GridView)view.findViewById(R.id.grdvEstablishType);
		grdvEstablishImage = (GridView)view.findViewById(R.id.grdvEstablishImage);
		btnEstablishPost = (Button)view.findViewById(R.id.btnEstablishPost);
		
		edtName = (EditText)view.findViewById(R.id.edtName);
		edtPhone = (EditText)view.findViewById(R.id.edtPhone);
		edtTitle = (EditText)view.findViewById(R.id.edtTitle);
		edtContent = (EditText)view.findViewById(R.id.edtContent);

		// Clearing first keeps the shared static list at two entries when init runs again.
		lstType.clear();
		lstType.add("提出建议");
		lstType.add("反映问题");
		
		mTypeAdapter = new TypeAdapter();
		imgItem = new ImageItem();
		// The grid starts with only the placeholder, so the first tap opens the picker.
		lstImage.add(imgItem);
		mImageAdapter = new ImageAdapter();
		mProgressDialog.initProgressDialog(getActivity(), "请稍等。。。");
	}

	@Override
	public void loadData() {
	}

	@Override
	public void setValue() {
		// Runs after init, whose views and adapters it uses.
		addFragment(R.id.flFragmentNavigation, mNewsNavigationFragment);

		txtDigest.setSpacing(10);
		txtDigest.setText("创建文明城市，人人有责");
		grdvEstablishType.setAdapter(mTypeAdapter);
		grdvEstablishImage.setAdapter(mImageAdapter);
	}

	@Override
	public void setEvent() {
		
		grdvEstablishType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stores the tapped index and redraws so the checked icon moves to it.
				typeSelectEstablish = position;
				mTypeAdapter.notifyDataSetChanged();
			}
		});
		
		grdvEstablishImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Only the trailing placeholder opens the picker; the picked image comes back to
				// onActivityResult under REQUEST_SELECTIMAGE.
				if(position == lstImage.size()-1 && lstImage.get(lstImage.size()-1).uri == null)
				{
					Intent intent = new Intent();  
                    /* 开启Pictures画面Type设定为image */  
                    intent.setType("image/jpeg");
                    
                    intent.setAction(Intent.ACTION_GET_CONTENT);    
                    
                    /* 取得相片后返回本画面 */  
                    startActivityForResult(intent, REQUEST_SELECTIMAGE);
				}
				else
				{
					// Tapping a photo removes it; if the grid was full and had no placeholder, the
					// placeholder is added again. For example, removing p2 from [p1,p2,p3] gives
					// [p1,p3], then [p1,p3,placeholder].
					lstImage.remove(position);
					if(lstImage.get(lstImage.size()-1).uri != null && lstImage.size() < imgMaxCount)
					{
						lstImage.add(imgItem);
					}
					mImageAdapter.notifyDataSetChanged();
				}
			}
		});
		
		btnEstablishPost.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Shown before the thread starts; every path out of the thread that reaches
				// runOnUiThread hides it.
				mProgressDialog.show(null);
				
				// Kept for the worker thread, which may finish after the screen is left.
				final Activity activity = getActivity();
				// Network work runs off the UI thread; dialog and toast updates are posted back
				// through runOnUiThread.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Every photo in the grid adds its server path here, so it starts empty on
						// each submit. A photo uploaded by an earlier submit adds the path kept in
						// its url.
						uploadFilePath = "";
						
						for (int i = 0; i < lstImage.size(); i++) {
							// One-based number for the failure toast, copied into a final local so
							// the inner Runnable can capture it.
							final int currentImage = i + 1;
							ImageItem item = lstImage.get(i);
							// The placeholder is skipped because its uri is null.
							if(item.uri != null && !item.isUpload)
							{
								FLog.i("start upload file:"+i);
									// Marks where this upload's path will begin. If uploadFilePath
									// is "a|" (start 2) and becomes "a|b|", item.url becomes "b|",
									// trailing separator included.
									int start = uploadFilePath.length();
									
									// Uploads item.bitmap, which is set only once the grid has
									// drawn this item; one that could not be decoded fails. The
									// loop stops at the first failure and the post is not sent.
									if(item.bitmap == null || !uploadFile(item.bitmap))
									{
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												mProgressDialog.hide();
												CustomToast.makeView(activity, "第" + currentImage + "张图片上传失败").show();
											}
										});
										// Leaves the whole submit; later photos are not tried, and
										// photos already sent keep isUpload so a retry skips them.
										return;
									}
									else
									{
										item.isUpload = true;
										item.url = uploadFilePath.substring(start);
									}
									FLog.i(item.url + "end upload file:"+i);
							}
							else if(item.isUpload)
							{
								// Reuses the path from an earlier submit so paths keep the grid
								// order.
								uploadFilePath += item.url;
							}
						}
						
						String type = lstType.get(typeSelectEstablish);
						String name = edtName.getText().toString();
						String phone = edtPhone.getText().toString();
						// Three labelled fields joined by "|".
						String digest = "类型：" + type + "|姓名：" + name + "|电话：" + phone;
						String content = edtContent.getText().toString();
						
						final EstablishPostBean establishPostBean = new EstablishPostBean();
						establishPostBean.type = type;
						establishPostBean.digest = digest;
						establishPostBean.content = content;
						// The "|"-terminated path list, or empty when no photo was added.
						establishPostBean.titleimg = uploadFilePath;
						
						FJson fJson = new FJson();
						String strContent = fJson.toJson(establishPostBean);
						
						FLog.i(strContent);
						
						Map<String,String> params = new HashMap<String, String>();
						
						params.put("content", strContent);

						// Blocks this worker thread until the server replies; the whole form goes
						// in the single field "content".
						String result = HttpConnection.doPost_UTF8(appDataItemBean.url + URLs.postchuangchengwenji, params);
						FLog.i(result);
						
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								mProgressDialog.hide();
								// "0" means failure and "2" means the content is missing; any
								// other reply counts as success and resets the form.
								if(result.equals("0"))
								{
									CustomToast.makeView(activity, "发布失败").show();
								}
								else if(result.equals("2"))
								{
									CustomToast.makeView(activity, "请填写内容").show();
								}
								else
								{
									CustomToast.makeView(activity, "发布成功 ", Toast.LENGTH_LONG).show();
									initControl();
								}
							}
						});
					}
				}).start();
				
			}
		});
	}

	/**
	 * Clears the name, phone and content fields and resets the grid to a new placeholder only. The
	 * new list has fresh ImageItem objects, so no isUpload flags carry over to the next post.
	 */
	private void initControl()
	{
		edtContent.setText("");
		edtName.setText("");
		edtPhone.setText("");
		
		lstImage.clear();
		imgItem = new ImageItem();
		lstImage.add(imgItem);
		mImageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Characters the boundary is drawn from.
	 */
	private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
	private static final String CR_LF = "\r\n";
	/**
	 * Set once when the class loads and shared by every upload; the header's boundary and the
	 * delimiter lines in the body must use this same value.
	 */
	private static final String BOUNDARY;

	private static final String FIELD_SEP = ": ";

	private static final String TWO_DASHES = "--";

	static {
	    StringBuilder buf = new StringBuilder();
	    Random rand = new Random();
	    int count = rand.nextInt(11) + 30; // a random size from 30 to 40
	    for (int i = 0; i < count; i++) {
	        buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
	    }
	    BOUNDARY = buf.toString();
	}
	
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Builds a multipart/form-data body by hand: a text part "name" and a file part "logo"
	 * carrying the bitmap as PNG. It writes the body, then lets getResponseJava read the reply.
	 * Returns true only when that reply reports status 1, in which case uploadFilePath has gained
	 * the new path.
	 */
	private boolean uploadFile(Bitmap bitmap) {
		
	    URL url = null;

	    try {
            url = new URL( appDataItemBean.url +  URLs.uploadimage);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

	    HttpURLConnection connection = null;
	    try {
	        connection = (HttpURLConnection) url.openConnection();
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    }
	    try {
	        connection.setRequestMethod("POST");
	    } catch (ProtocolException e) {
	        e.printStackTrace();
	    }
	    // Needed so the request has a body to write.
	    connection.setDoOutput(true);
	    connection.setRequestProperty("Content-Type","multipart/form-data; boundary=" + BOUNDARY + "; charset=UTF-8");

	    OutputStream output = null;
	    try {
	        output = new BufferedOutputStream(connection.getOutputStream());
	    } catch (IOException e) {
	        if (connection != null) {
	            connection.disconnect();
	        }
	        e.printStackTrace();
	        return false;
	    }
	    
	    StringBuilder w = new StringBuilder();
	    
	    // Each part opens with "--" plus the boundary, then its headers, a blank line and its
	    // data.
	    w.append(TWO_DASHES + BOUNDARY + CR_LF)
        .append("Content-Disposition: form-data; name=\"name\"" + CR_LF)
        .append("Content-Type: text/plain; charset=UTF-8" + CR_LF)
        .append("Content-Transfer-Encoding: 8bit" + CR_LF)
        .append(CR_LF)
        .append("uploadfile" + CR_LF)
        .append(TWO_DASHES + BOUNDARY + CR_LF)
        .append("Content-Disposition: form-data; name=\"logo\";filename=\"uploadfile.png\"" + CR_LF)
        .append("Content-Type: image/png" + CR_LF)
        .append("Content-Transfer-Encoding: binary" + CR_LF)
	    .append(CR_LF);
	    
	    ByteArrayInputStream is = null;

	    try {
	        try {
	            output.write(w.toString().getBytes("UTF-8"));

	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            // Re-encodes the bitmap as PNG whatever the picked file's format, holding the
	            // whole image in memory.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
	            is = new ByteArrayInputStream(baos.toByteArray());
	            
	            // Copies in 1024-byte chunks until read returns -1.
	            byte[] buffer = new byte[BUFFER_SIZE];
	            int n = 0;
	            while ((n = is.read(buffer)) != -1) {
	                output.write(buffer, 0, n);
	            }
	            output.write(CR_LF.getBytes("UTF-8"));
	            // The boundary with "--" on both sides ends the body.
	            output.write((TWO_DASHES + BOUNDARY + TWO_DASHES + CR_LF).getBytes("UTF-8"));

	            // The buffered bytes must reach the connection before the response is read.
	            output.flush();
	        } catch (IOException e) {
	            e.printStackTrace();
	            if (output != null) {
	                try {
	                    output.close();
	                } catch (IOException ex) {
	                    ex.printStackTrace();
	                }
	            }
	            if (connection != null) {
	                connection.disconnect();
	            }
	            return false;
	        }
	    } finally {
	        try {
	        	if(is != null)
	        	{
	        		is.close();
	        	}
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    return getResponseJava(connection);
	}
	
	/**
	 * Reads the whole reply as UTF-8 and parses it into a ResultBean. Status 1 appends xinxi plus
	 * "|" to uploadFilePath and returns true. Any other status or a parse exception returns false,
	 * and the finally block disconnects in every case after the stream opens.
	 */
	private boolean getResponseJava(HttpURLConnection connection) 
	{
	    InputStream input = null;
	    try {
	        input = new BufferedInputStream(connection.getInputStream());
	    } catch (IOException e) {
	        if (connection != null) {
	            connection.disconnect();
	        }
	        e.printStackTrace();
	        return false;
	    }
	    // Java requires every platform to support UTF-8, so the catch below never fires.
	    String charset = "UTF-8";
	    BufferedReader inReader = null;
	    try {
	        inReader = new BufferedReader(new InputStreamReader(input, charset));
	    } catch (UnsupportedEncodingException e) {

	    }
	    StringBuilder sb = new StringBuilder();
	    String line;

	    try {
	        while ((line = inReader.readLine()) != null) {
	            // readLine drops line breaks, so the lines are joined with no separator.
	            sb.append(line);
	        }
	        
	        //Json的解析类对象
        	FJson parser = new FJson();
        	try
        	{
        		ResultBean bean = new ResultBean();
	            String strBuilder = sb.toString();
	            FLog.i("upload result:"+strBuilder);
	        	parser.toObject(strBuilder, bean);
	        	FLog.i(bean.zhuangtai + "," + bean.xinxi);
	        	
	        	// Only status 1 counts as success; xinxi then holds the stored file's path.
	        	if(bean.zhuangtai == 1)
	        	{
	        		uploadFilePath += (bean.xinxi + "|");
	        		return true;
	        	}
        	}
        	catch(Exception ex)
        	{
        		ex.printStackTrace();
        	}
        	
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	        try {
	        	inReader.close();
	            connection.disconnect();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	    }

	    // Reached when the status is not 1 or parsing threw.
	    return false;
	}

    /* 需要开启的Activity的识别码 */  
    public static final int REQUEST_SELECTIMAGE = 1;
	
    /** 
     * 利用startActivityForResult() 方法开启Activity。 
     * 在重载 onActivityResult()方法用来判断返回的数据，并将Image显示在画面上 
     */  
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        // A cancelled pick or another request code leaves the grid unchanged.
        if (requestCode == REQUEST_SELECTIMAGE
        		&& resultCode == Activity.RESULT_OK) {  
                Uri uri = data.getData();
                FLog.e(uri.toString());
                
                ImageItem item = new ImageItem();
                item.uri = uri;
        		
                // Inserts ahead of the last entry, which is the placeholder while the grid is not
                // full.
                lstImage.add(lstImage.size()-1, item);
                // With a limit of 3, picking a third photo gives [p1,p2,p3,placeholder]; at 4
                // entries the placeholder at the end is removed.
                if(lstImage.size() >= imgMaxCount+1)
                {
                	lstImage.remove(lstImage.size()-1);
                }
                mImageAdapter.notifyDataSetChanged();
        }  
        // Always passed on to the base class, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);  
    }
}
