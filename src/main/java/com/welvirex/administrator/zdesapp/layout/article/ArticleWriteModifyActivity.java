package com.welvirex.administrator.zdesapp.layout.article;

import com.welvirex.administrator.zdesapp.ZLang.ZIntent;
import com.welvirex.administrator.zdesapp.litepal.handle.ArticleDraftHandle;
import com.welvirex.administrator.zdesapp.litepal.tabel.ArticleDraftLite;

/**
 * The article editor opened on the draft whose id comes in article_draft_modify_id_key: saving
 * updates that draft, publishing works as for a new article.
 */
public class ArticleWriteModifyActivity extends ArticleWriteActivity {

    @Override
    protected void initView() {
        super.initView();
        setDraftId(getIntent().getLongExtra(ZIntent.Key.ARTICLE_DRAFT_MODIFY_ID, 0));
        ArticleDraftLite draft = ArticleDraftHandle.queryId(getDraftId());
        setEditorTitle(draft.getTitle());
        setHtml(draft.getContent());
        setKeyword(draft.getKeyword());
    }
}
