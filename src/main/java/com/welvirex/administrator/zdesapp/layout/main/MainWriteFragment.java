/*
 * Hosts an article editor with a rich-text title, a rich-text body, a keyword tag row and a
 * formatting toolbar, and saves what is typed as a draft or publishes it. getData reads the
 * editors and tags into the title, content, keyword and time fields. drafts, draftsRun and the
 * publish thread then check those fields and store them through DraftUtils or send them through
 * AticleOkhttp. A runnable posted from initView calls draftsRun every ten seconds, and it only
 * saves while isRun is true. Saving, publishing or the non-article publish branch sends
 * loopStopMsg to turn saving off, and onStart turns it back on. Images come from the album or the
 * camera, go through a crop activity, and reach the body as base64 data via picString and the pic
 * message.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.layout.vip.MainVIPActivity;
import com.welvirex.administrator.zdesapp.okHttp.AticleOkhttp;
import com.welvirex.administrator.zdesapp.okHttp.personData;
import com.welvirex.administrator.zdesapp.utils.OutMsgUtils;
import com.welvirex.administrator.zdesapp.utils.PicFileUtils;
import com.welvirex.administrator.zdesapp.utils.RegexUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.DraftUtils;
import com.welvirex.administrator.zdesapp.utils.SharedPreferences.SettingUtils;
import com.welvirex.administrator.zdesapp.utils.myView.MyLazyFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWriteFragment extends MyLazyFragment {

    //调用照相机返回图片文件
    private File tempFile;
    /**
     * Encoded crop result. onActivityResult writes it and the pic case of handler reads it,
     * placing it after a base64 JPEG data-URI prefix.
     */
    private String picString;
    private View view;
    private RichEditor editor_content, title_editor;
    private String title, content, time;
    private TextView cancel, publish;
    private DraftUtils draftUtils;

    private OutMsgUtils out=new OutMsgUtils();
    private AticleOkhttp okhttp;
    private String aid;

    private ArrayList<String> arrayList;
    private TagContainerLayout keyword_tag;
    private String keyword;

    private Context context;
    private PicFileUtils picFileTools;
    private final static RegexUtils regexUtils = new RegexUtils();
    /**
     * Built once when the class loads, so every photo taken while the process lives reuses this
     * same name in the same folder.
     */
    private static final String PHOTO_FILE_NAME = regexUtils.getTime() + "image.jpeg";
    /**
     * Request codes for startActivityForResult, which onActivityResult dispatches on. They are
     * compared only with each other and not with the handler message codes below, so pic and
     * PHOTO_REQUEST_CUT both being 2 does not clash.
     */
    private static final int PHOTO_GRAPH = 0;// 拍照
    private static final int PHOTO_ALBUM = 1;// 相册
    private static final int PHOTO_REQUEST_CUT = 2;// 结果

    /**
     * Message codes for handler's what field; handleMessage has cases only for loopStopMsg, outMsg
     * and pic.
     */
    private final int draftMsg = 0;
    private final int pic = 2;
    private final int outMsg = 3;
    private final int loopStopMsg=4;
    private final int loopMsg=5;
    /**
     * Gate for autosave. The runnable keeps firing every ten seconds either way, but draftsRun
     * only saves while this is true.
     */
    private Boolean isRun=true;

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.activity_main_write;
    }

    @Override
    protected void initView(View view) {
        context = getActivity();
        draftUtils = new DraftUtils(context);
        picFileTools = new PicFileUtils(context);
        okhttp=new AticleOkhttp(context);
        this.view = view;
        initView();
        // Delay in milliseconds for the first autosave and for each repeat. The runnable reposts
        // itself after each draftsRun, so it keeps running until onDestroy clears handler's queue.
        Integer delay=10000;
        Runnable runnable = new Runnable(){
            public void run() {
                draftsRun();
                handler.postDelayed(this, delay);
            }
        };
        handler.postDelayed(runnable, delay);
    }

    @Override
    public void onStart() {
        super.onStart();
        isRun=true;
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message. That includes the
        // self-reposting autosave runnable, which would otherwise keep reading the editors after
        // the fragment is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        cancel = (TextView) view.findViewById(R.id.cancel_lab);
        cancel.setText("存为草稿");
        publish = (TextView) view.findViewById(R.id.publish_lab);
        title_editor = (RichEditor) view.findViewById(R.id.title_editor);
        editor_content = (RichEditor) view.findViewById(R.id.editor_content);
        arrayList = new ArrayList<>();
        keyword_tag = (TagContainerLayout) view.findViewById(R.id.keyword_tag);
        keyword_tag.setTheme(-1);
        keyword_tag.setTagBackgroundColor(getResources().getColor(R.color.colorLight_tag_bg));
        keyword_tag.setTagBorderColor(getResources().getColor(R.color.colorLight_tag_bg));
        keyword_tag.setTagTextColor(getResources().getColor(R.color.colorLight_font));
    }

    /**
     * Uses the views that initView looked up, so it must run after initView; it wires the
     * listeners and styles both editors.
     */
    private void init() {
        // 点击左上角  存为草稿
        cancel.setOnClickListener(new cancelListener());
        // 点击右上角    完成事件
        publish.setOnClickListener(new PublishListener());
        title_editor.focusEditor();
        title_editor.setPlaceholder("标题");
        title_editor.setBold();                 //粗体
        title_editor.setEditorFontSize(20);
        title_editor.setBold();
        title_editor.setPadding(15, 10, 15, 10);
        title_editor.setTextColor(Color.argb(1, 51, 51, 51));
        editor_content.setPlaceholder("请输入文字......");
        editor_content.setInputEnabled(true);
        editor_content.setPadding(10, 10, 10, 10);
        // 长按文本框  不拦截
        editor_content.setOnLongClickListener(new longListener());
        // 编写功能项
        writeFunction();
        // The tag list starts with one entry that acts as the add button. It stays last in
        // keyword_tag, and both getData and TagListener rely on that position.
        arrayList.add("添加关键字");
        keyword_tag.setTags(arrayList);
        // Matches the 1 to 10 character range that the keyword input dialog enforces.
        keyword_tag.setTagMaxLength(10);
        keyword_tag.setOnTagClickListener(new TagListener());
    }

    private void getData() {
        // The title is stored as plain text with its markup stripped, while the body keeps its
        // HTML.
        title = regexUtils.delHTMLTag(title_editor.getHtml());
        content = editor_content.getHtml();
        List<String> list = keyword_tag.getTags();
        time = regexUtils.getTime();
        // Drops the trailing "add" tag before joining, e.g. ["a", "b", add] gives "[a, b]". With
        // only the add tag, keyword is null.
        if (list.size() > 1) {
            list.remove(list.size() - 1);
            keyword = list.toString();
        } else {
            keyword = null;
        }
    }

    /**
     * Saves the current editors as a draft keyed by title and returns true only when setDraft
     * reports success. Feedback goes to sendMsg with handler and outMsg rather than to a direct
     * toast, because this method also runs on the publish thread.
     */
    private Boolean drafts() {
        getData();
        // A false result from isNotNull is treated as a missing title here and below; the content is
        // checked after stripping tags, so markup alone counts as empty.
        if (!regexUtils.isNotNull(title)) {
            out.sendMsg(handler, outMsg, "标题不能为空");
        } else if (!regexUtils.isNotNull(regexUtils.delHTMLTag(content))) {
            out.sendMsg(handler, outMsg, "内容不能为空");
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("title", title);
                jsonObject.put("content", content);
                // With no keywords, keyword is null, and JSONObject.put with a null value removes
                // the key, so such a draft has no "keyword" entry.
                jsonObject.put("keyword", keyword);
                jsonObject.put("time", time);
                if (regexUtils.isNotNull(jsonObject)) {
                    // The title is the draft key, so saving again under an existing title passes
                    // the same key to setDraft.
                    if (draftUtils.setDraft(title, jsonObject) == true) {
                        out.sendMsg(handler, outMsg, "保存成功");
                        return true;
                    } else {
                        out.sendMsg(handler, outMsg, "保存失败");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Autosave body that the ten-second runnable runs on handler's thread. It uses the same checks
     * and JSON as drafts, but skips an empty title or body silently instead of reporting it, and
     * shows results as toasts directly. It returns true only on a successful save; the runnable
     * ignores the result.
     */
    private Boolean draftsRun() {
        if(isRun==true){
            out.outputMsg("线程循环");
            getData();
            if (!regexUtils.isNotNull(title)) {

            } else if (!regexUtils.isNotNull(regexUtils.delHTMLTag(content))) {

            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", title);
                    jsonObject.put("content", content);
                    jsonObject.put("keyword", keyword);
                    jsonObject.put("time", time);
                    if (regexUtils.isNotNull(jsonObject)) {
                        if (draftUtils.setDraft(title, jsonObject) == true) {
                            out.toastMsg(context,"保存成功");
                            return true;
                        } else {
                            out.toastMsg(context,"保存失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    //  写入界面功能项
    private void writeFunction() {
        // 编写  字体大小
        view.findViewById(R.id.write_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                // The selected index maps into this array; for example, which = 2 gives "16",
                // which sets a body font size of 16.
                final String[] str = {"12", "14", "16", "18", "20", "22", "24"};
                new MaterialDialog.Builder(context)
                        .title("请选择字体大小")
                        .items(str)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                int i = Integer.valueOf(str[which]);
                                editor_content.setEditorFontSize(i);
                            }
                        }).show();
            }
        });
        // 编写   粗体
        view.findViewById(R.id.write_bold_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setBold();
            }
        });
        // 编写  斜体
        view.findViewById(R.id.write_italic_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setItalic();
            }
        });
        // 编写  下划线
        view.findViewById(R.id.write_underline_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setUnderline();
            }
        });
        // 缩进
        view.findViewById(R.id.write_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setIndent();
            }
        });
        // 取消缩进
        view.findViewById(R.id.write_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setOutdent();
            }
        });
        // 字体左对齐
        view.findViewById(R.id.write_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setAlignLeft();
            }
        });
        // 字体居中
        view.findViewById(R.id.write_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.setAlignCenter();
            }
        });
        // 字体右对齐
        view.findViewById(R.id.write_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.setAlignRight();
            }
        });

        // 插入本地图片
        view.findViewById(R.id.write_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options();
            }
        });

        // 插入链接
        view.findViewById(R.id.write_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(context)
                        .title("请输入连接地址")
                        .customView(R.layout.popup_dialog_link, true)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // 读取对话框中输入的内容
                                View convertView = dialog.getCustomView();
                                EditText link_txt_1 = (EditText) convertView.findViewById(R.id.link_txt_1);
                                String linktxt = link_txt_1.getText().toString();
                                EditText link_txt_2 = (EditText) convertView.findViewById(R.id.link_txt_2);
                                String link = link_txt_2.getText().toString();
                                // link_txt_2 holds the address and link_txt_1 the visible text,
                                // and insertLink takes the address first.
                                editor_content.insertLink(link, linktxt);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Offers album or camera; both launch an activity whose result returns to onActivityResult
     * with PHOTO_ALBUM or PHOTO_GRAPH. With autoDismiss(false) the dialog closes only through the
     * explicit dismiss in onSelection.
     */
    protected void options() {
        new MaterialDialog.Builder(context)
                .title("选择")
                .items("相册", "拍照")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        dialog.dismiss();
                        switch (position) {
                            case 0:
                                 /*打开手机中的相册*/
                                Intent innerIntent = new Intent(Intent.ACTION_PICK);
                                innerIntent.setType("image/*");
                                startActivityForResult(innerIntent, PHOTO_ALBUM);
                                break;
                            case 1:
                                 /*调用相机拍照*/
                                    //先验证手机是否有sdcard
                                Intent outerIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Without a storage card, no EXTRA_OUTPUT is set and tempFile is
                                // left as it was. onActivityResult then checks hasSdcard again and
                                // shows a toast instead of cropping.
                                if (picFileTools.hasSdcard()) {
                                    // Photos go into a per-account folder under the disk cache
                                    // directory, named with the value of getAccount_tel.
                                    File f = new File(picFileTools.getDiskCacheDir() + "/zder/" + new SettingUtils(context).getAccount_tel() + "/images/");
                                    if (!f.exists()) {
                                        f.mkdirs();
                                    }
                                    tempFile = new File(f, PHOTO_FILE_NAME);
                                    if (!tempFile.exists()) {
                                        try {
                                            tempFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Uri uri = Uri.fromFile(tempFile);
                                    outerIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                startActivityForResult(outerIntent, PHOTO_GRAPH);
                                break;
                        }
                    }
                })
                .autoDismiss(false)
                .show();
    }

    //  打开截图界面
    private void crop(Uri uri) {
        // Asks a crop activity for a 250 by 250 JPEG. Setting return-data to true requests the
        // bitmap in the result's "data" extra, which the PHOTO_REQUEST_CUT branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An album result is not checked against resultCode and only needs non-null data. A camera
        // result needs RESULT_OK, because the photo sits in tempFile, not in data.
        if (requestCode == PHOTO_ALBUM) {           //相册
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_GRAPH && resultCode == Activity.RESULT_OK) {  //拍照
            if (picFileTools.hasSdcard()) {
                crop(Uri.fromFile(tempFile));
            } else {
                out.toastMsg(context,"未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {  //截图
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                // The cropped bitmap becomes a string here and reaches the editor through
                // picString and an empty pic message to handler.
                picString = picFileTools.bitmapString(bitmap);
                handler.sendEmptyMessage(pic);
            }
            //    删除  拍照时遗留的文件  拍完照后删除文件
            try {
                // This runs for every crop result, including cancelled ones, so the camera file is
                // removed even when no image is inserted.
                if (tempFile != null && tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case loopStopMsg:
                    // Stops autosave until the next onStart. removeMessages(loopMsg) removes only
                    // messages with that code, not the autosave runnable, which keeps firing but
                    // finds isRun false.
                    isRun=false;
                    handler.removeMessages(loopMsg);
                    break;
                case outMsg:
                    out.toastMsg(context,msg.obj);
                    break;
                case pic:
                    // If the content holds text or earlier images, the image is appended. Otherwise
                    // (placeholder only), setHtml replaces everything with one image paragraph.
                    if(regexUtils.isNotNull(regexUtils.delHTMLTag(editor_content.getHtml()))
                            || (editor_content.getHtml() != null && editor_content.getHtml().contains("<img"))){
                        editor_content.setHtml(editor_content.getHtml()+
                                "<img style=\"max-width: 100%;\" src=\"data:image/jpeg;base64,"
                                + picString + "\"/>");
                    }else{
                        editor_content.setHtml(
                                "<p><img style=\"max-width: 100%;\" src=\"data:image/jpeg;base64,"
                                        + picString + "\"/></p>");
                    }
                    break;
            }
        }
    };

    private class PublishListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Publishing runs on a separate thread for the PublishAticle network call, and its
            // messages come back through handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // When getIsArticle is false, the editors are saved as a draft and
                    // MainVIPActivity opens instead of publishing.
                    if(personData.getIsArticle(context)){
                        getData();
                        // Validation failures return before loopStopMsg is sent, so autosave keeps
                        // running after an empty-title or empty-body attempt.
                        if(!regexUtils.isNotNull(title)){
                            out.sendMsg(handler,outMsg,"标题不能为空");
                            return;
                        }
                        else if(!regexUtils.isNotNull(regexUtils.delHTMLTag(content))){
                            out.sendMsg(handler,outMsg,"内容不能为空");
                            return;
                        }
                        else{
                            AticleOkhttp okhttp=new AticleOkhttp(context);
                            JSONObject jsonBody= okhttp.PublishAticle(aid,title,content,keyword);
                            if(regexUtils.isNotNull(jsonBody)){
                                try {
                                    // A missing status counts as 0, so any response other than
                                    // status 1 also saves a draft as a fallback.
                                    Integer status=jsonBody.optInt("status", 0);
                                    if(status!=1){
                                        drafts();
                                    }
                                    // The "error" text is shown whatever the status. If the key is
                                    // absent, get throws JSONException, which is caught, and
                                    // nothing is shown.
                                    String msg=jsonBody.get("error").toString();
                                    out.sendMsg(handler,outMsg,msg);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }else{
                        drafts();
                        startActivity(new Intent(context,MainVIPActivity.class));
                    }
                    // Reached after a publish attempt or after the non-article branch, and it ends
                    // autosaving from then on.
                    handler.sendEmptyMessage(loopStopMsg);
                }
            }).start();
        }
    }

    private class cancelListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            drafts();
            handler.sendEmptyMessage(loopStopMsg);
        }
    }

    /**
     * arrayList tracks only how many tags there are. New keywords are appended to arrayList but
     * inserted before the add tag in keyword_tag, so arrayList.size() - 1 is the add tag's index
     * in the view.
     */
    private class TagListener implements TagView.OnTagClickListener {
        // 关键字添加删除编辑
        // 点击    添加
        // 长按    删除
        @Override
        public void onTagClick(final int i, String s) {
            // This caps keywords at five. With four keywords the add tag sits at index 4 and can
            // still add one; with five it sits at index 5 and the toast shows. Clicks on keyword
            // tags below index 5 do nothing.
            if (i < 5) {
                if (i == (arrayList.size() - 1)) {
                    new MaterialDialog.Builder(context)
                            .title("请输入关键字")
                            .inputRangeRes(1, 10, R.color.colorRed)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("关键字", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    arrayList.add(input.toString());
                                    keyword_tag.addTag(input.toString(), i);
                                }
                            })
                            .show();
                }
            } else {
                out.toastMsg(context,"最多只能有5个关键字");
            }
        }

        @Override
        public void onTagLongClick(final int i, String s) {
            // Long-pressing the add tag does nothing, so it can never be removed.
            if (i == (arrayList.size() - 1)) return;
            new MaterialDialog.Builder(context)
                    .title("确定要删除此关键字")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            // Removing index i from both lists keeps their sizes equal, which the
                            // index checks above depend on.
                            arrayList.remove(i);
                            keyword_tag.removeTag(i);
                        }
                    })
                    .negativeText("取消")
                    .show();
        }

        @Override
        public void onTagCrossClick(int i) {

        }
    }

    private class longListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    }
}
