/*
 * Builds a form for posting a question to a department: the user picks a type from a grid, a
 * department from a popup, up to three images, and fills in text fields. Type and department
 * choices come from maps in StorageUtils, loaded through Tools.loadPoliticsTypeDep and refreshed
 * on the UI thread. Pressing the post button starts a worker thread that uploads each new image
 * with a hand-built multipart request and collects the server's returned paths in uploadFilePath.
 * It then posts the whole form as JSON and reports the outcome. The image list ends in a
 * placeholder item that opens the image picker, and onActivityResult inserts picked images before
 * it. init must run before setValue and setEvent, which use the views and adapters it creates.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.android.R;
import com.lannoren.android.bean.PoliticsPostBean;
import com.lannoren.android.bean.ResultBean;
import com.lannoren.android.listener.OnLoadedListener;
import com.lannoren.android.listener.OnSelectValueListener;
import com.lannoren.android.popupwindow.PoliticsDepListPopupWindow;
import com.lannoren.android.utils.StorageUtils;
import com.lannoren.android.utils.Tools;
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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import zf.tools.toolslibrary.bitmap.BitmapHelper2;
import zf.tools.toolslibrary.connection.HttpConnection;
import zf.tools.toolslibrary.json.FJson;
import zf.tools.toolslibrary.log.FLog;

/**
 * 问政发布界面
 */
public class PoliticsPostFragment extends MyBaseFragment
{
    private TextView txtWarning = null;// 提示关于个人信息
    private GridView grdvPoliticsType = null;// 类型GridView
    private Spinner spnDepartment = null;// 选择办公部门下拉框
    private GridView grdvPoliticsImage = null;// 使用图片GridView
    private Button btnPoliticsPost = null;// 发布按钮

    private EditText edtName = null;// 用户姓名编辑框
    private EditText edtPhone = null;// 用户联系电话编辑框
    private EditText edtAddress = null;// 地点编辑框
    private EditText edtTitle = null;// 标题编辑框
    private EditText edtContent = null;// 内容编辑框
    private EditText edtPassword = null;// 密码编辑框
    private TextView txtDepartment = null;// 选择办公部门文本框
    private ImageView imgDepartment = null;// 部门下拉箭头

    /**
     * Index into the key array of the type map, so 0 preselects the first type; both TypeAdapter
     * and the submission read this index the same way.
     */
    private int typeSelectPosition = 0;// 类型选中序号
    /**
     * Concatenation of server paths, each followed by "|"; it is reset to empty on every send, and
     * getResponseJava appends to it.
     */
    private String uploadFilePath = "";// 上传成功的文件路径

    private TypeAdapter mTypeAdapter = null;// 类型适配器
    private String[] depValue = null;// 部门数据
    private ArrayAdapter<String> depAdapter = null;// 部门适配器

    /**
     * The list never holds more than this many items, and the placeholder is present only while
     * fewer real images are chosen.
     */
    private int imgMaxCount = 3;// 图片最大数量
    /**
     * Ends with the placeholder imgItem while it holds fewer than imgMaxCount images; the image
     * grid shows this list directly.
     */
    private ArrayList<ImageItem> lstImage = new ArrayList<ImageItem>();// 已选择的图片
    private ImageAdapter mImageAdapter = null;// 图片适配器

    /**
     * Single placeholder instance, re-added to the end of lstImage whenever a slot frees up; its
     * null uri marks it as the add cell.
     */
    private ImageItem imgItem = null;// 选择图片项

    private MyProgressDialog mProgressDialog = new MyProgressDialog();// 等待提示框

    private PoliticsDepListPopupWindow mPoliticsDepListPopupWindow = null;// 部门弹出框
    /**
     * The name is the key used to look up the department value sent to the server; the position is
     * handed back to the popup when it reopens.
     */
    private String selectdep = "";// 所选择的部门名称
    private int selectdepposition = 0;// 所选择的部门的位置
    /**
     * Records each uri whose image the grid opened for decoding.
     */
    private ArrayList<Uri> lstUri = new ArrayList<Uri>();// 已加载的图片uri

    @Override
    public int getResLayoutId()
    {
        return R.layout.fragment_politics_post;
    }

    @Override
    public void init(View v, Bundle savedInstanceState)
    {
        txtWarning = (TextView) v.findViewById(R.id.txtWarning);
        grdvPoliticsType = (GridView) v.findViewById(R.id.grdvPoliticsType);
        spnDepartment = (Spinner) v.findViewById(R.id.spnDepartment);
        grdvPoliticsImage = (GridView) v.findViewById(R.id.grdvPoliticsImage);
        btnPoliticsPost = (Button) v.findViewById(R.id.btnPoliticsPost);

        edtName = (EditText) v.findViewById(R.id.edtName);
        edtPhone = (EditText) v.findViewById(R.id.edtPhone);
        edtAddress = (EditText) v.findViewById(R.id.edtAddress);
        edtTitle = (EditText) v.findViewById(R.id.edtTitle);
        edtContent = (EditText) v.findViewById(R.id.edtContent);
        edtPassword = (EditText) v.findViewById(R.id.edtPassword);
        txtDepartment = (TextView) v.findViewById(R.id.txtDepartment);
        imgDepartment = (ImageView) v.findViewById(R.id.imgDepartment);

        mTypeAdapter = new TypeAdapter();
        imgItem = new ImageItem();
        // Starts the image list with only the placeholder, so the grid first shows just the add
        // icon.
        lstImage.add(imgItem);
        mImageAdapter = new ImageAdapter();

        mProgressDialog.initProgressDialog(getActivity(), "请稍等。。。");

        // The popup reports the picked name and position; position 0 keeps the text grey, and any
        // other position uses the normal text colour.
        mPoliticsDepListPopupWindow = new PoliticsDepListPopupWindow(getActivity(), new OnSelectValueListener()
        {
            @Override
            public void onSelect(String value, int position)
            {
                selectdep = value;
                selectdepposition = position;
                txtDepartment.setText(selectdep);
                if (selectdepposition == 0)
                {
                    txtDepartment.setTextColor(0xFFBCBCBC);
                } else
                {
                    txtDepartment.setTextColor(getActivity().getResources().getColor(R.color.main_color_text));
                }
            }
        });
    }

    /**
     * Each call replaces the spinner adapter with one built from the department map's current
     * keys, in that map's iteration order.
     */
    public void setDepAdapter()
    {
        depValue = StorageUtils.getInstance().mapPoliticsDep.keySet().toArray(new String[0]);
        depAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, depValue);
        depAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDepartment.setAdapter(depAdapter);
    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void setValue()
    {
        // Adapter refreshes are posted to the UI thread, because Android views may only be changed
        // there, whichever thread calls onLoaded.
        Tools.loadPoliticsTypeDep(new OnLoadedListener()
        {
            @Override
            public void onLoaded(Object t)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mTypeAdapter.notifyDataSetChanged();
                        setDepAdapter();
                    }
                });
            }
        });


        txtWarning.setText("您的个人信息，“" + getActivity().getResources().getString(R.string.app_name) + "”将严格保密。留言所填如有不实，一律不予受理。");
        grdvPoliticsType.setAdapter(mTypeAdapter);
        // Fills the spinner from the department data already stored, without waiting for the load
        // above.
        setDepAdapter();
        grdvPoliticsImage.setAdapter(mImageAdapter);
    }

    @Override
    public void setEvent()
    {
        grdvPoliticsType.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Only the index is stored; notifyDataSetChanged redraws every cell so the checked
                // icon moves to the tapped one.
                typeSelectPosition = position;
                mTypeAdapter.notifyDataSetChanged();
            }
        });
        grdvPoliticsImage.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // A tap opens the picker only on the last cell while it is still the placeholder;
                // a tap on any other cell removes that image.
                if (position == lstImage.size() - 1 && lstImage.get(lstImage.size() - 1).uri == null)
                {
                    Intent intent = new Intent();
                    intent.setType("image/jpeg");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, REQUEST_SELECTIMAGE);
                } else
                {
                    // With imgMaxCount 3 and a full list [A,B,C], tapping B leaves [A,C]; C has a
                    // uri and size 2 is below 3, so the placeholder returns as [A,C,+]. Tapping A
                    // in [A,+] leaves [+], whose null uri stops a second placeholder being added.
                    lstImage.remove(position);
                    if (lstImage.get(lstImage.size() - 1).uri != null && lstImage.size() < imgMaxCount)
                    {
                        lstImage.add(imgItem);
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        txtDepartment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text and the arrow open the same popup, each passing the current selection
                // position along with the department map.
                mPoliticsDepListPopupWindow.setValue(StorageUtils.getInstance().mapPoliticsDep, selectdepposition);
                mPoliticsDepListPopupWindow.showAsDropDown(v);
            }
        });
        imgDepartment.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPoliticsDepListPopupWindow.setValue(StorageUtils.getInstance().mapPoliticsDep, selectdepposition);
                mPoliticsDepListPopupWindow.showAsDropDown(v);
            }
        });
        btnPoliticsPost.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shown here on the UI thread; the worker hides it through runOnUiThread, both on
                // the failure return and after the final reply.
                mProgressDialog.show(null);

                // Kept for the worker thread, which may finish after the screen is left.
                final Activity activity = getActivity();
                // Uploads and the post run off the UI thread, since Android refuses network calls
                // on the main thread; all UI changes go back through activity.runOnUiThread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 上传图片
                        uploadFilePath = "";
                        // Uploads run one at a time in list order, so the "|"-joined paths keep
                        // the order of the grid. A photo uploaded by an earlier send adds the
                        // path kept in its url.
                        for (int index = 0; index < lstImage.size(); index++)
                        {
                            final ImageItem item = lstImage.get(index);
                            final int currentImage = index + 1;
                            // Placeholder items with a null uri are skipped, and images uploaded
                            // by an earlier send are not sent again.
                            if (item.uri != null && !item.isUpload)
                            {
                                FLog.i("start upload file:" + index);
                                // start marks where this image's entry begins: with "p1|" already
                                // present start is 3, and after a reply of p2 the path is
                                // "p1|p2|", so url becomes "p2|", separator included.
                                int start = uploadFilePath.length();
                                // The first failed image, or one that could not be decoded,
                                // stops the whole submission. The post below is only sent when
                                // every image uploaded.
                                if(item.bitmap == null || uploadFile(item.bitmap) == false)
                                {
                                    activity.runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            mProgressDialog.hide();
                                            CustomToast.makeView(activity, "第" + currentImage + "张图片上传失败").show();
                                        }
                                    });
                                    return;
                                }
                                // Marking the item lets a later send reuse its url if this send
                                // fails on a later image.
                                item.isUpload = true;
                                item.url = uploadFilePath.substring(start);
                                FLog.i(item.url + "end upload file:" + index);
                            } else if (item.isUpload)
                            {
                                uploadFilePath += item.url;
                            }
                        }

                        // Picks the type by the same keySet array index that TypeAdapter displays,
                        // so both must see the same map order; the department value is looked up
                        // by the chosen name.
                        String type = (String) StorageUtils.getInstance().mapPoliticsType.keySet().toArray()[typeSelectPosition];
                        String dep = StorageUtils.getInstance().mapPoliticsDep.get(selectdep);
                        // 数据提交到服务器
                        PoliticsPostBean bean = new PoliticsPostBean();
                        bean.leixing = type;
                        bean.bumen = dep;
                        bean.xingming = edtName.getText().toString();
                        bean.dianhua = edtPhone.getText().toString();
                        bean.didian = edtAddress.getText().toString();
                        bean.biaoti = edtTitle.getText().toString();
                        bean.neirong = edtContent.getText().toString();
                        bean.tupian = uploadFilePath;
                        bean.mima = edtPassword.getText().toString();
                        // The whole bean goes to the server as one JSON string in the form field
                        // wenzheng.
                        FJson json = new FJson();
                        final String result = json.toJson(bean);
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("wenzheng", result);
                        final String result1 = HttpConnection.doPost_UTF8("https://appdata.politics.example/tianjiawenzheng", params);
                        FLog.i(result1);
                        // 0：发布失败，2：信息不全，其他：查询码
                        activity.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mProgressDialog.hide();
                                if (result1.equals("0"))
                                {
                                    CustomToast.makeView(activity, "发布失败").show();
                                } else if (result1.equals("2"))
                                {
                                    CustomToast.makeView(activity, "请填写所有信息").show();
                                } else
                                {
                                    CustomToast.makeView(activity, "发布成功，查询码为 " + result1, Toast.LENGTH_LONG).show();
                                    // Closes the hosting activity only on success; after either
                                    // error code the form stays open for correction.
                                    activity.finish();
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * 使用http原生上传方式
     *
     * @param bitmap 要上传的图片
     * @return true成功，false失败
     */
    private boolean uploadFile(Bitmap bitmap)
    {
        HttpURLConnection connection = null;
        BufferedOutputStream out = null;
        URL url = null;
        InputStream input = null;

        try
        {
            url = new URL("https://appdata.politics.example/wenzhenguploadfile");
        } catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        try
        {
            // Failing to open the connection counts as a failed upload, while a failed
            // setRequestMethod is only logged.
            connection = (HttpURLConnection) url.openConnection();
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
            connection.setRequestMethod("POST");
        } catch (ProtocolException e)
        {
            e.printStackTrace();
        }

        connection.setDoOutput(true);
        // The static BOUNDARY declared here is the one written between the parts below, so the two
        // always match.
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + BOUNDARY + "; charset=" + "UTF-8");

        try
        {
            out = new BufferedOutputStream(connection.getOutputStream());
        } catch (IOException e)
        {
            connection.disconnect();
            e.printStackTrace();
            return false;
        }

        // Part headers: a plain-text field named name with the value uploadfile, followed by the
        // header of the file part named logo.
        StringBuilder sb = new StringBuilder();
        sb.append(TWO_DASHES + BOUNDARY + CR_LF);
        sb.append("Content-Disposition: form-data; name=\"name\"").append(CR_LF);
        sb.append("Content-Type: text/plain; charset=UTF-8").append(CR_LF);
        sb.append("Content-Transfer-Encoding: 8bit").append(CR_LF);
        sb.append(CR_LF);
        sb.append("uploadfile").append(CR_LF);

        sb.append(TWO_DASHES + BOUNDARY + CR_LF);
        sb.append("Content-Disposition: form-data; name=\"logo\";filename=\"uploadfile.png\"").append(CR_LF);
        sb.append("Content-Type: image/png").append(CR_LF);
        sb.append("Content-Transfer-Encoding: binary").append(CR_LF);
        sb.append(CR_LF);

        try
        {
            out.write(sb.toString().getBytes("UTF-8"));

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect; the whole encoding is
            // held in memory before it is copied out.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            input = new ByteArrayInputStream(baos.toByteArray());

            int bytes = 0;
            // Copies in BUFFER_SIZE (1024) byte chunks until read returns -1.
            byte[] bufferOut = new byte[BUFFER_SIZE];
            while ((bytes = input.read(bufferOut)) != -1)
            {
                out.write(bufferOut, 0, bytes);
            }

            // The CRLF ends the file part; the delimiter with trailing dashes then closes the
            // body, as multipart/form-data requires.
            out.write(CR_LF.getBytes("UTF-8"));

            byte[] endData = (TWO_DASHES + BOUNDARY + TWO_DASHES + CR_LF).getBytes("UTF-8");
            out.write(endData);

            out.flush();
        } catch (IOException e)
        {
            e.printStackTrace();
            try
            {
                out.close();
            } catch (IOException e1)
            {
                e1.printStackTrace();
            }
            connection.disconnect();
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            return false;
        } finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                } catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }

        // Success depends on the server's reply, not on the write alone.
        return getResponseJava(connection);
    }

    /**
     * 获取服务器返回值
     *
     * @param connection 连接
     * @return true成功，false失败
     */
    private boolean getResponseJava(HttpURLConnection connection)
    {
        BufferedInputStream in = null;
        try
        {
            in = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e)
        {
            connection.disconnect();
            e.printStackTrace();
            return false;
        }
        BufferedReader reader = null;

        try
        {
            // UTF-8 is always supported on Java, so the empty catch is not reached.
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        } catch (UnsupportedEncodingException e1)
        {
        }

        StringBuilder sb = new StringBuilder();
        String line = null;
        try
        {
            // Reply lines are joined without separators before parsing.
            while ((line = reader.readLine()) != null)
            {
                sb.append(line);
            }
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            try
            {
                // The reader and the connection are closed on both the success path and the
                // read-failure path.
                reader.close();
                connection.disconnect();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            ResultBean bean = new ResultBean();
            FJson json = new FJson();
            FLog.i("upload result:" + sb.toString());
            // A zhuangtai of 1 means success, and xinxi is appended as the image's path; any other
            // status or a parse error returns false and leaves uploadFilePath unchanged.
            json.toObject(sb.toString(), bean);
            FLog.i(bean.zhuangtai + "," + bean.xinxi);
            if (bean.zhuangtai == 1)
            {
                // This side effect is what the upload loop reads back through its start offset to
                // set item.url.
                uploadFilePath += bean.xinxi + "|";
                return true;
            } else
            {
                return false;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A cancelled pick or any other request code goes only to the super call.
        if (requestCode == REQUEST_SELECTIMAGE && resultCode == Activity.RESULT_OK)
        {
            Uri uri = data.getData();
            FLog.e(uri.toString());
            ImageItem item = new ImageItem();
            item.uri = uri;
            // Inserts before the placeholder: [A,B,+] gains C as [A,B,C,+], whose size 4 reaches
            // imgMaxCount+1, so the placeholder is dropped and three images remain with no add
            // cell.
            lstImage.add(lstImage.size() - 1, item);
            if (lstImage.size() >= imgMaxCount + 1)
            {
                lstImage.remove(lstImage.size() - 1);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One grid cell: the placeholder has a null uri and shows resId, while a picked image caches
     * its decoded bitmap and, once sent, its server path.
     */
    class ImageItem
    {
        public Uri uri = null;// 图片uri，如果为空，则表示添加图片图标
        public int resId = R.drawable.ico_politics_post_addimage;// 图片资源id
        /**
         * Server path with its trailing "|" as cut from uploadFilePath, set after a successful
         * upload and appended again on later sends.
         */
        public String url = null;
        public Bitmap bitmap = null;// 缓存bitmap
        public boolean isUpload = false;// 是否上传
    }

    class ImageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return lstImage.size();
        }

        @Override
        public ImageItem getItem(int position)
        {
            return lstImage.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Ids are unused; the click handlers work by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.fragment_politics_post_image_grid_item, null);
            }

            ImageView imgSelect = (ImageView) convertView.findViewById(R.id.imgSelect);
            ImageItem item = getItem(position);

            if (item.uri == null)
            {
                imgSelect.setImageResource(item.resId);
            } else
            {
                // Decodes once per item: the bitmap is cached on the item and reused on redraws
                // and by the upload loop. If the stream cannot be opened, bitmap stays null, the
                // cell is blank and the upload loop treats the image as failed.
                if (item.bitmap == null)
                {
                    ContentResolver cr = getActivity().getContentResolver();
                    try
                    {
                        InputStream is = cr.openInputStream(item.uri);
                        lstUri.add(item.uri);
                        item.bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        // The decoded bitmap is replaced by BitmapHelper2.comp's result, which is
                        // what is shown and uploaded.
                        item.bitmap = BitmapHelper2.comp(item.bitmap);
                    } catch (IOException e)
                    {
                        FLog.e(e.getMessage());
                    }
                }
                imgSelect.setImageBitmap(item.bitmap);
            }
            return convertView;
        }
    }

    /**
     * 类型适配器
     */
    class TypeAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            // Count and items are read live from the type map, so notifyDataSetChanged after
            // loading picks up new entries.
            return StorageUtils.getInstance().mapPoliticsType.size();
        }

        @Override
        public String getItem(int position)
        {
            // Position indexes the map's key array, the same indexing the submission uses for
            // typeSelectPosition.
            return (String) StorageUtils.getInstance().mapPoliticsType.keySet().toArray()[position];
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = mLayoutInflater.inflate(R.layout.fragment_politics_post_type_grid_item, null);
            }

            ImageView imgRadio = (ImageView) convertView.findViewById(R.id.imgRadio);
            TextView txtTypeName = (TextView) convertView.findViewById(R.id.txtTypeName);

            String item = getItem(position);

            // Only the cell at typeSelectPosition gets the checked icon and main colour, so the
            // grid behaves as a single-choice group.
            if (typeSelectPosition == position)
            {
                imgRadio.setImageResource(R.drawable.ico_radio_checked);
                txtTypeName.setTextColor(getActivity().getResources().getColor(R.color.main_color));
            } else
            {
                imgRadio.setImageResource(R.drawable.ico_radio_normal);
                txtTypeName.setTextColor(getActivity().getResources().getColor(R.color.main_color_nocheck));
            }
            txtTypeName.setText(item);

            return convertView;
        }
    }

    /**
     * Character pool for the random multipart boundary.
     */
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private static final String BOUNDARY;

    /**
     * Runs once when the class loads, so every upload from any instance uses the same boundary
     * string.
     */
    static
    {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        for (int i = 0; i < count; i++)
        {
            buf.append(MULTIPART_CHARS[rand.nextInt(MULTIPART_CHARS.length)]);
        }
        BOUNDARY = buf.toString();
    }

    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    public static final int REQUEST_SELECTIMAGE = 1;

    private static final int BUFFER_SIZE = 1024;
    private static final String TWO_DASHES = "--";
    private static final String CR_LF = "\r\n";
    private static final String FIELD_SEP = ": ";
}
