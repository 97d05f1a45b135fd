/*
 * Lets the user write an article with a rich-text title, a body and up to five keyword tags, then
 * publish it or keep it as a local draft. onCreate builds the views through initView and init,
 * fills them from intent extras when opened from a draft or to edit an article, and starts a
 * ten-second timer that autosaves through draftsRun until loopStopMsg clears isRun. Network work
 * runs on plain threads, and results reach the views through the handler or runOnUiThread. Images
 * come from the album or the camera, pass through a crop activity, and are embedded in the body as
 * base64 JPEG data URIs. getData reads the editors and tags into the title, content, keyword and
 * time fields, and publishing and both draft paths use those fields.
 */
package com.welvirex.administrator.zdesapp.layout.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.KeyEvent;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class MainWriteActivity extends Activity {

    private Context context;
    private DraftUtils draftUtils;
    private PicFileUtils picFileTools;
    private AticleOkhttp okhttp;

    private OutMsgUtils out = new OutMsgUtils();
    //数据
    private String title;
    /**
     * Article id, assigned only by modArticle from the loaded article and passed to PublishAticle,
     * so it stays null for new articles and drafts.
     */
    private String aid;
    /**
     * Bracketed list string built by getData, or null when the tag view holds nothing but the
     * placeholder.
     */
    private String keyword;
    private String content;
    /**
     * Timestamp from RegexUtils.getTime, refreshed on every getData call and stored with each
     * draft.
     */
    private String time;
    /**
     * Text made from the cropped bitmap in onActivityResult and read by the pic handler case,
     * which places it right after a base64 JPEG data URI prefix.
     */
    private String picString;
    /**
     * Handler what codes, matched in handleMessage; they are separate from the
     * startActivityForResult request codes below, so equal values such as 0 and 2 do not collide.
     */
    private final int draftMsg = 0;
    private final int pic = 2;
    private final int outMsg = 3;
    private final int loopStopMsg = 4;
    private final int loopMsg = 5;
    /**
     * Cleared by loopStopMsg. Once false, draftsRun skips its work, but the timer runnable keeps
     * rescheduling itself until onDestroy removes it.
     */
    private Boolean isRun = true;
    //界面
    private TextView cancel, publish;
    private RichEditor title_editor, editor_content;
    /**
     * Keyword list passed to keyword_tag.setTags; init appends the placeholder entry, and the tag
     * handlers expect it at the last index.
     */
    private ArrayList<String> arrayList;
    private TagContainerLayout keyword_tag;
    //拍照剪切图片功能
    private static final String PHOTO_FILE_NAME = new RegexUtils().getTime() + "image.jpeg";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int PHOTO_GRAPH = 0;// 拍照
    private static final int PHOTO_ALBUM = 1;// 相册
    private static final int PHOTO_REQUEST_CUT = 2;// 结果
    /**
     * Camera output file, set only when a storage card is present; it is cropped from and then
     * deleted.
     */
    private File tempFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_write);

        context = this;
        draftUtils = new DraftUtils(context);
        picFileTools = new PicFileUtils(context);
        okhttp = new AticleOkhttp(context);

        // draftsRun reads the editors and tag view that initView looks up, so they must exist
        // before the first timer tick.
        initView();
        //开启草稿定时保存
        Integer delay = 10000;//10秒保存草稿
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                // handler自带方法实现定时器
                draftsRun();
                // The runnable reposts itself until onDestroy removes it; isRun is what stops
                // the actual saving.
                handler.postDelayed(this, delay);
            }
        };
        handler.postDelayed(runnable, delay);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message, including the self-reposting
        // autosave runnable, so no tick fires after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Looks up the views, styles the keyword tags, wires listeners through init, then picks the
     * opening mode from the intent extras.
     */
    private void initView() {
        cancel = (TextView) findViewById(R.id.cancel_lab);
        publish = (TextView) findViewById(R.id.publish_lab);

        //编辑器初始化
        title_editor = (RichEditor) findViewById(R.id.title_editor);
        editor_content = (RichEditor) findViewById(R.id.editor_content);
        //关键字
        arrayList = new ArrayList<>();
        keyword_tag = (TagContainerLayout) findViewById(R.id.keyword_tag);
        keyword_tag.setTheme(-1);
        keyword_tag.setTagBackgroundColor(getResources().getColor(R.color.colorLight_tag_bg));
        keyword_tag.setTagBorderColor(getResources().getColor(R.color.colorLight_tag_bg));
        keyword_tag.setTagTextColor(getResources().getColor(R.color.colorLight_font));

        init();
        // Draft mode needs both title and content extras and is queued to the handler, so it runs
        // after onCreate returns. Otherwise a modid extra loads an existing article, and with
        // neither the editor starts empty.
        if (this.getIntent().hasExtra("title") && this.getIntent().hasExtra("content")) {
            handler.sendEmptyMessage(draftMsg);
        } else if (this.getIntent().hasExtra("modid")) {
            modArticle();
        }

    }

    /**
     * Attaches the listeners, styles both editors and appends the keyword placeholder; calling it
     * again repeats all of this, including appending another placeholder entry.
     */
    private void init() {
        //取消编辑
        cancel.setOnClickListener(new cancelListener());
        //发布文章
        publish.setOnClickListener(new PublishListener());
        //标题输入框
        title_editor.focusEditor();
        title_editor.setPlaceholder("标题");
        title_editor.setBold();
        title_editor.setEditorFontSize(20);
        title_editor.setBold();
        title_editor.setPadding(15, 10, 15, 10);
        title_editor.setTextColor(Color.argb(1, 51, 51, 51));
        //内容编辑器
        editor_content.setPlaceholder("请输入文字......");
        editor_content.setInputEnabled(true);
        editor_content.setPadding(10, 10, 10, 10);
        editor_content.setOnLongClickListener(new longListener());
        writeFunction();
        //关键字
        arrayList.add("添加关键字");
        keyword_tag.setTags(arrayList);
        // Caps displayed tag text at 10 characters, matching the 1 to 10 range the input dialog
        // enforces.
        keyword_tag.setTagMaxLength(10);
        keyword_tag.setOnTagClickListener(new TagListener());
    }

    /**
     * 标签的 CallBack
     *
     */
    private class TagListener implements TagView.OnTagClickListener {
        //点击函数 点击最后一个标签可以新增一个关键字
        @Override
        public void onTagClick(final int position, String msg) {

            // position is the tapped tag's index. Only the placeholder, which sits last, opens the
            // dialog, and only while its index is below 5. Example: with four keywords the
            // placeholder is at 4 and a fifth can be added; with five it is at 5 and the limit
            // toast shows. Tapping a keyword that is not last does nothing.
            if (position < 5) {
                //输入关键字个数小于5
                if (position == arrayList.size() - 1) {
                    // inputRangeRes keeps the entry between 1 and 10 characters and colours the
                    // counter red when it is outside that range.
                    new MaterialDialog.Builder(context)
                            .title("请输入关键字")
                            .inputRangeRes(1, 10, R.color.colorRed)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input("关键字", "", new MaterialDialog.InputCallback() {
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                    arrayList.add(input.toString());
                                    // The view inserts the new tag at the placeholder's old index,
                                    // which pushes the placeholder one place right so it stays
                                    // last on screen.
                                    keyword_tag.addTag(input.toString(), position);
                                }
                            }).show();
                }
            } else {
                //已达到关键字输入最大值
                OutMsgUtils.toastMsg(context, "最多只能有5个关键字");
            }
        }

        //长按函数 长按删除本文本
        @Override
        public void onTagLongClick(final int position, String msg) {
            // The last tag is the placeholder, so a long press on it offers no delete.
            if (position == arrayList.size() - 1) return;
            new MaterialDialog.Builder(context)
                    .title("确定要删除此关键字")
                    .positiveText("确定")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The same index is removed from the list and from the view.
                            arrayList.remove(position);
                            keyword_tag.removeTag(position);
                        }
                    }).negativeText("取消").show();
        }

        //点击删除函数  只是点击x不会删除文本
        @Override
        public void onTagCrossClick(int position) {
        }
    }

    /**
     * 内容编辑器的长按 CallBack
     *
     */
    private class longListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed, so the editor's own long-press
            // handling still runs.
            return false;
        }
    }

    /**
     * 文章发布接口
     */
    private class PublishListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The request and the checks run on a new thread so they stay off the main thread;
            // feedback goes back through the handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //判断是否有发布文章的权限
                    if (personData.getIsArticle(context)) {
                        getData();
                        if (RegexUtils.isNotNull(title)) {
                            // Content counts as empty when nothing remains after stripping HTML
                            // tags. Example: a body of "<p><img ...></p>" strips to nothing and is
                            // rejected with the content toast.
                            if (RegexUtils.isNotNull(RegexUtils.delHTMLTag(content))) {
                                AticleOkhttp okhttp = new AticleOkhttp(context);
                                // aid is null unless the article was loaded by modArticle.
                                JSONObject jsonBody = okhttp.PublishAticle(aid, title, content, keyword);
                                if (RegexUtils.isNotNull(jsonBody)) {
                                    try {
                                        // A missing status reads as 0 and is treated as failure,
                                        // which saves a draft instead of closing.
                                        Integer status = jsonBody.optInt("status", 0);
                                        if (status == 1) {
                                            finish();
                                        } else {
                                            //不成功保存到草稿
                                            drafts();
                                        }
                                        // The response's error text is toasted after both
                                        // outcomes; get throws when the key is absent, and the
                                        // catch then skips the toast.
                                        String msg = jsonBody.get("error").toString();
                                        OutMsgUtils.sendMsg(handler, outMsg, msg);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Sent whether or not a response came back, so autosave stops
                                // after any publish attempt that passed the title and content
                                // checks.
                                handler.sendEmptyMessage(loopStopMsg);//停止草稿循环线程
                            } else {
                                OutMsgUtils.sendMsg(handler, outMsg, "内容不能为空");
                            }
                        } else {
                            OutMsgUtils.sendMsg(handler, outMsg, "标题不能为空");
                        }
                    } else {
                        //保存到草稿
                        drafts();
                        startActivity(new Intent(context, MainVIPActivity.class));
                    }
                }
            }).start();
        }
    }

    /**
     * 修改个人文章
     */
    private void modArticle() {
        // Loads the article named by the modid extra on a background thread, then shows it on the
        // UI thread, as the editors are WebViews.
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                AticleOkhttp ok = new AticleOkhttp(context);
                String id = getIntent().getStringExtra("modid");
                if (id != null) {
                    jsonObject = ok.getList(id);
                }
                // Copied into a final local so the UI runnable can capture it.
                final JSONObject article = jsonObject;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //解析json数据，显示到界面
                        RegexUtils num = new RegexUtils();
                        try {
                            // Each field has its own try, so a missing key skips only that field
                            // and the rest still load.
                            title = article.getString("title");
                            // The title editor shows the text with tags removed, while the body
                            // below keeps its HTML.
                            title_editor.setHtml(num.delHTMLTag(title));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            aid = article.getString("aid");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            content = article.getString("content");
                            editor_content.setHtml(content);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Reads the "keywords" key and parses it with getKeyword, whereas
                            // draft mode reads a "keyword" extra and parses it with getListStr.
                            String keyword = article.getString("keywords");
                            // Parsed keywords go before the placeholder, which stays last, and the
                            // tag view is refreshed to show them.
                            ArrayList<String> keywordList = num.getKeyword(keyword);
                            if (keywordList != null) {
                                for (String key : keywordList) {
                                    // Example: with the list ["添加关键字"] and keywords a and b,
                                    // inserting at size minus 1 gives ["a", "添加关键字"], then ["a",
                                    // "b", "添加关键字"].
                                    arrayList.add(arrayList.size() - 1, key);
                                }
                                keyword_tag.setTags(arrayList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so it handles messages there;
     * background threads send toasts and editor updates through it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case outMsg://提示信息
                    OutMsgUtils.toastMsg(context, msg.obj);
                    break;
                case draftMsg://从草稿打开,载入标题、内容和关键字
                    init();
                    // initView's init() and the one above each added the placeholder; the list is
                    // emptied so the init() below adds it once, after the draft's keywords.
                    arrayList.clear();
                    //获取intent信息
                    String title = getIntent().getStringExtra("title");
                    // Draft title and content are set as the HTML they were saved with.
                    title_editor.setHtml(title);
                    String content = getIntent().getStringExtra("content");
                    editor_content.setHtml(content);
                    String keyword = getIntent().getStringExtra("keyword");
                    RegexUtils num = new RegexUtils();
                    // When getListStr returns null, no keywords are added and the init below
                    // leaves only the placeholder.
                    ArrayList<String> keywordList = num.getListStr(keyword);
                    if (keywordList != null) {
                        for (String key : keywordList) {
                            arrayList.add(key);
                        }
                    }
                    // Appends the placeholder after the draft's keywords and re-applies the
                    // listeners and editor settings.
                    init();
                    break;
                case pic://插入图片
                    RegexUtils num2 = new RegexUtils();
                    String s = editor_content.getHtml();
                    // True when the editor already holds text or earlier images. The image is then
                    // appended after the existing HTML. Otherwise it is wrapped in its own
                    // paragraph.
                    if (num2.isNotNull(num2.delHTMLTag(s)) || (s != null && s.contains("<img"))) { // 判断是否为空
                        //非空,追加图片
                        editor_content.setHtml(s + "<img style=\"max-width: 100%;\" src=\"data:image/jpeg;base64," + picString + "\"/>");
                    } else {
                        //空,直接插入图片
                        editor_content.setHtml("<p><img style=\"max-width: 100%;\" src=\"data:image/jpeg;base64," + picString + "\"/></p>");
                    }
                    break;
                case loopStopMsg:
                    isRun = false;
                    handler.removeMessages(loopMsg);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取界面数据
     */
    private void getData() {
        RegexUtils num = new RegexUtils();
        // The title has its HTML tags stripped, while the content below stays as HTML; every call
        // overwrites these fields.
        title = num.delHTMLTag(title_editor.getHtml());
        content = editor_content.getHtml();
        List<String> list = keyword_tag.getTags();
        time = num.getTime();
        // A size of 1 means only the placeholder is present. In that case keyword is null.
        // Otherwise the placeholder is dropped and the rest becomes a bracketed list string such
        // as "[a, b]".
        if (list.size() > 1) {
            // Example: tags ["java", "android", "添加关键字"] give the keyword string "[java,
            // android]".
            list.remove(list.size() - 1);
            keyword = list.toString();
        } else {
            keyword = null;
        }
    }

    /**
     * 保存为草稿  往草稿列表
     */
    private Boolean drafts() {
        // Validation mirrors publishing; a failed check toasts and returns false without closing
        // the activity.
        getData();
        if (RegexUtils.isNotNull(title)) {
            RegexUtils num = new RegexUtils();
            if (num.isNotNull(num.delHTMLTag(content))) {
                JSONObject jsonObject = new JSONObject();
                //把获取的数据put成json
                try {
                    jsonObject.put("title", title);
                    jsonObject.put("content", content);
                    jsonObject.put("keyword", keyword);
                    jsonObject.put("time", time);
                    //判断json 和  shared 存不存在，以及能不能存入
                    if (RegexUtils.isNotNull(jsonObject)) {
                        // The draft is stored under the stripped title; on success the activity
                        // closes and true is returned, otherwise a failure toast shows and the
                        // method falls through to false.
                        if (draftUtils.setDraft(this.title, jsonObject)) {
                            finish();
                            return true;
                        } else {
                            OutMsgUtils.toastMsg(context, "保存失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                OutMsgUtils.toastMsg(context, "内容不能为空");
            }
        } else {
            OutMsgUtils.toastMsg(context, "标题不能为空");
        }
        return false;
    }

    /**
     * 定时保存为草稿
     */
    private Boolean draftsRun() {
        if (isRun) {//仅消息循环开启时执行草稿保存
            OutMsgUtils.outputMsg("线程循环");
            // Same steps as drafts, but it stays open after saving and stays silent when the title
            // or content is empty, so the periodic run does not toast validation errors every ten
            // seconds.
            getData();
            if (RegexUtils.isNotNull(title)) {
                RegexUtils num = new RegexUtils();
                if (num.isNotNull(num.delHTMLTag(content))) {
                    JSONObject jsonObject = new JSONObject();
                    //把获取的数据put成json
                    try {
                        jsonObject.put("title", title);
                        jsonObject.put("content", content);
                        jsonObject.put("keyword", keyword);
                        jsonObject.put("time", time);
                        //判断json 和  shared 存不存在，以及能不能存入
                        if (RegexUtils.isNotNull(jsonObject)) {
                            if (draftUtils.setDraft(this.title, jsonObject)) {

                                // Shown on each tick that saves, so every ten seconds while both
                                // title and content are filled.
                                OutMsgUtils.toastMsg(context, "保存成功");
                                return true;
                            } else {
                                OutMsgUtils.toastMsg(context, "保存失败");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return false;
    }


    /**
     * 监听取消按钮  询问是否保存为草稿
     */
    private class cancelListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // "直接退出" leaves without saving; "存为草稿" goes through drafts, which closes the activity
            // only if the checks pass and the save succeeds.
            new MaterialDialog.Builder(context)
                    .title("是否保存为草稿")
                    .positiveText("直接退出")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            finish();
                        }
                    }).negativeText("存为草稿")
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            drafts();
                        }
                    }).show();
            // Sent right after the dialog is shown, before any choice, so autosave stops even if
            // the dialog is dismissed and editing goes on.
            handler.sendEmptyMessage(loopStopMsg);//停止草稿循环线程
        }
    }

    /**
     * 编辑功能辅助功能函数
     * 字号/加粗/斜体/下划线/缩进/消进/左对齐/居中对齐/右对齐/插入图片/编辑超链接
     */
    private void writeFunction() {
        //字号
        findViewById(R.id.write_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                // which indexes this array. Example: which 2 gives 16.
                final String[] fontSizes = new String[]{"12", "14", "16", "18", "20", "22", "24"};
                new MaterialDialog.Builder(context)
                        .title("请选择字体大小")
                        .items(fontSizes)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                int size = Integer.valueOf(fontSizes[which]);
                                editor_content.setEditorFontSize(size);
                            }
                        })
                        .show();
            }
        });
        //加粗
        findViewById(R.id.write_bold_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setBold();
            }
        });
        //斜体
        findViewById(R.id.write_italic_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setItalic();
            }
        });
        //下划线
        findViewById(R.id.write_underline_lab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setUnderline();
            }
        });
        //缩进
        findViewById(R.id.write_indent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setIndent();
            }
        });
        //消进
        findViewById(R.id.write_outdent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setOutdent();
            }
        });
        //左对齐
        findViewById(R.id.write_align_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.focusEditor();
                editor_content.setAlignLeft();
            }
        });
        //居中对齐
        findViewById(R.id.write_align_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.setAlignCenter();
            }
        });
        //右对齐
        findViewById(R.id.write_align_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor_content.setAlignRight();
            }
        });
        /**
         * 插入图片功能
         * 选择相册或相机，裁剪后以base64图片插入内容
         */
        findViewById(R.id.write_insert_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                options();
            }
        });
        //插入超链接
        findViewById(R.id.write_insert_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(context)
                        .title("请输入连接地址")
                        .customView(R.layout.popup_dialog_link, true)
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The first field holds the visible text and the second the
                                // address, and insertLink takes the address first.
                                View convertView = dialog.getCustomView();
                                EditText link_txt_1 = (EditText) convertView.findViewById(R.id.link_txt_1);
                                String linktxt = link_txt_1.getText().toString();
                                EditText link_txt_2 = (EditText) convertView.findViewById(R.id.link_txt_2);
                                String link = link_txt_2.getText().toString();
                                editor_content.insertLink(link, linktxt);
                            }
                        }).show();
            }
        });

    }

    /**
     * 选择相册或相机
     */
    protected void options() {
        new MaterialDialog.Builder(context)
                .title("选择")
                .items(new String[]{"相册", "拍照"})
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // autoDismiss(false) keeps the list open after a tap, so it is dismissed
                        // here by hand.
                        dialog.dismiss();
                        switch (which) {
                            case 0://相册
                                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                                pickIntent.setType("image/*");
                                startActivityForResult(pickIntent, PHOTO_ALBUM);
                                break;
                            case 1://拍照
                                // Without a storage card, no EXTRA_OUTPUT is set, and
                                // onActivityResult then shows the storage toast instead of
                                // cropping.
                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可用，存储照片文件
                                if (picFileTools.hasSdcard()) {
                                    // The folder is per account, keyed by the phone number from
                                    // SettingUtils, under the disk cache directory; mkdirs creates
                                    // any missing parents.
                                    File fileDir = new File(picFileTools.getDiskCacheDir() + "/zder/" + new SettingUtils(context).getAccount_tel() + "/images/");
                                    if (!fileDir.exists()) {
                                        fileDir.mkdirs();// 递归创建
                                    }
                                    tempFile = new File(fileDir, PHOTO_FILE_NAME);
                                    if (!tempFile.exists()) {
                                        try {
                                            // A creation failure is only printed, and the capture
                                            // is still started with this file as its output.
                                            tempFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    Uri uri = Uri.fromFile(tempFile);
                                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                }
                                startActivityForResult(captureIntent, PHOTO_GRAPH);
                                break;
                        }
                    }
                })
                .autoDismiss(false)
                .show();
    }

    /**
     * 图片裁剪操作
     *
     * @param uri 图片的URI
     */
    private void crop(Uri uri) {
        // Requests a 250 by 250 JPEG crop; return-data asks for the bitmap in the result's "data"
        // extra, which the PHOTO_REQUEST_CUT branch reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the camera branch checks the result code. Each branch acts on the presence of data
        // or the storage card.
        if (requestCode == PHOTO_ALBUM) {
            if (data != null) {
                Uri uri = data.getData();
                // The picked image goes straight to cropping; nothing is inserted until the crop
                // result arrives.
                crop(uri);
            }
        } else if (requestCode == PHOTO_GRAPH && resultCode == RESULT_OK) {
            if (picFileTools.hasSdcard()) {
                crop(Uri.fromFile(tempFile));
            } else {
                OutMsgUtils.toastMsg(context, "未找到存储卡，无法存储照片！");
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                Bitmap bitmap = data.getParcelableExtra("data");
                // The bitmap is turned into the text the pic handler case embeds, then the handler
                // updates the editor on the main thread.
                picString = picFileTools.bitmapString(bitmap);
                    handler.sendEmptyMessage(pic);
            }

            // The camera file is deleted after every crop result, even when no data came back.
            try {
                if (tempFile != null) {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops autosave and finishes without asking to save; super still runs afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(loopStopMsg);//停止草稿循环线程
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
