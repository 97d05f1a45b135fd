package com.welvirex.administrator.zdesapp.layout.editor;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.welvirex.administrator.zdesapp.R;
import com.welvirex.administrator.zdesapp.ZActivity.ZToolbarActivity;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 编辑器: a title field over a RichEditor for the HTML body. The menu's save and submit items call
 * onSaveDraftEvent(true) and onSubmitEvent, which the subclass defines; back calls onFinishEvent,
 * which finishes.
 */
public abstract class ZEditorActivity extends ZToolbarActivity {
    protected EditText titleView;
    protected RichEditor editor;
    /**
     * A new draft gets the current time as its id, because the draft handles ignore 0.
     */
    private Long mDraftId = ZDataUtil.getSystemData();

    @Override
    protected int initViewId() {
        return R.layout.activity_editor;
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.title_view);
        editor = findViewById(R.id.rich_editor);
        editor.setPlaceholder(getString(R.string.z_editor_hint));
    }

    /**
     * 0 keeps the id of a new draft.
     */
    public void setDraftId(long id) {
        if (id != 0) {
            mDraftId = id;
        }
    }

    public Long getDraftId() {
        return mDraftId;
    }

    public void setEditorTitle(String title) {
        titleView.setText(title);
    }

    public String getEditorTitle() {
        return titleView.getText().toString();
    }

    public void setHtml(String html) {
        editor.setHtml(html);
    }

    public String getHtml() {
        return editor.getHtml();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.z_editor, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.draft_item) {
            onSaveDraftEvent(true);
        } else if (item.getItemId() == R.id.submit) {
            onSubmitEvent();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 保存草稿; toast asks for a message when it is saved.
     */
    protected abstract void onSaveDraftEvent(Boolean toast);

    /**
     * 提交
     */
    protected abstract void onSubmitEvent();
}
