/*
 * Edits a product's title and HTML body in the shared editor, starting from intent extras, and
 * stores the work as a local draft. Saving chooses how the draft is stored from the product id and
 * whether that product already has drafts. Submitting saves and then finishes, returning the
 * edited values to the caller as the activity result.
 */
package com.welvirex.administrator.zdesapp.layout.product;

import android.os.Bundle;

import com.welvirex.administrator.zdesapp.ZLang.YIntent;
import com.welvirex.administrator.zdesapp.ZLang.ZDataUtil;
import com.welvirex.administrator.zdesapp.layout.editor.ZEditorActivity;
import com.welvirex.administrator.zdesapp.litepal.handle.ProductDraftHandle;
import com.welvirex.administrator.zdesapp.model.ZCode;

import java.util.List;

public class ProductEditorActivity extends ZEditorActivity {

    /*产品id*/
    public Long mProductId = 0L;
    /*关键字*/
    protected List mKeyword = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Missing extras default to 0, and the title and content to null.
        setDraftId(getIntent().getLongExtra("product_draft_id_key", 0L));
        mProductId = getIntent().getLongExtra("product_id_key", 0L);
        setEditorTitle(getIntent().getStringExtra("product_title_key"));
        setHtml(getIntent().getStringExtra("product_content_key"));
    }

    @Override
    protected void onSaveDraftEvent(Boolean toast) {
        // 草稿
        if (mProductId == 0) {
            ProductDraftHandle.add(getDraftId(), mProductId,
                    getEditorTitle(), ZDataUtil.getSystemData(), getHtml(), mKeyword);
        } else {
            // An existing product with no draft yet gets a new one through add; once a draft
            // exists for it, addFromProductId is used instead.
            if (ProductDraftHandle.queryNumFromProduct(mProductId) == 0) {
                ProductDraftHandle.add(getDraftId(), mProductId,
                        getEditorTitle(), ZDataUtil.getSystemData(), getHtml(), mKeyword);
            } else {
                ProductDraftHandle.addFromProductId(getDraftId(), mProductId,
                        getEditorTitle(), ZDataUtil.getSystemData(), getHtml(), mKeyword);
            }
        }

    }

    @Override
    protected void onSubmitEvent() {
        // Submitting saves with toast set to true and then finishes through the same path as
        // leaving the editor.
        onSaveDraftEvent(true);
        onFinishEvent();
    }

    @Override
    public void onFinishEvent() {
        // The result uses the same keys that onCreate reads, so a caller can feed the result back
        // into a new editor; mKeyword is sent even when it is still null.
        YIntent.newBuilder(this)
                .putExtra("product_draft_id_key", getDraftId().longValue())
                .putExtra("product_id_key", mProductId)
                .putExtra("product_title_key", getEditorTitle())
                .putExtra("product_content_key", getHtml())
                .putExtra("product_keyword_key", mKeyword)
                .setResult(ZCode.ActivityResult.PRODUCT_EDITOR);
        super.onFinishEvent();
    }
}
