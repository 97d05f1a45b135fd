/*
 * Robolectric tests of the LitePal-backed draft stores ArticleDraftHandle and ProductDraftHandle,
 * driven only through their static methods. They show that adding under an existing draft id
 * replaces that draft, how null lists and partial adds leave stored fields, and that delete and
 * deleteALl return the number of rows removed. Each test starts with empty stores and relies on
 * the order of its own calls.
 */
package com.welvirex.administrator.zdesapp.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welvirex.administrator.zdesapp.litepal.entity.ArticleDraftEntity;
import com.welvirex.administrator.zdesapp.litepal.handle.ArticleDraftHandle;
import com.welvirex.administrator.zdesapp.litepal.handle.ProductDraftHandle;
import com.welvirex.administrator.zdesapp.litepal.tabel.ProductDraftLite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraftHandleTest {

    @Test
    public void articleDrafts() {
        ArticleDraftHandle.add(5, "t", "c", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("t", ArticleDraftHandle.queryId(5).getTitle());
        assertEquals(Arrays.asList("a", "b"), ArticleDraftHandle.queryId(5).getKeyword());

        // Adding again under id 5 replaces its title, content and keywords in place; with id 6
        // added there are two drafts, not three.
        ArticleDraftHandle.add(5, "t2", "c2", new ArrayList<>(Arrays.asList("x")));
        ArticleDraftHandle.add(6, "u", "d", new ArrayList<>());
        List<ArticleDraftEntity> all = ArticleDraftHandle.queryAll();
        assertEquals(2, all.size());
        assertEquals("c2", ArticleDraftHandle.queryId(5).getContent());
        assertEquals(Arrays.asList("x"), ArticleDraftHandle.queryId(5).getKeyword());

        ArticleDraftHandle.modify(1, "t3", "c3", null); // row id 1 is draft 5
        assertEquals("t3", ArticleDraftHandle.queryId(5).getTitle());
        // A null keyword list leaves the stored keywords as they were.
        assertEquals(Arrays.asList("x"), ArticleDraftHandle.queryId(5).getKeyword());

        ArticleDraftHandle.delete(5);
        // With draft 5 deleted, only draft 6 remains.
        assertEquals(6, ArticleDraftHandle.queryAll().get(0).getId());
        // deleteALl returns the number of rows it removed, here one.
        assertEquals(1, ArticleDraftHandle.deleteALl());
        assertEquals(0, ArticleDraftHandle.queryAll().size());
    }

    @Test
    public void productDrafts() {
        ProductDraftHandle.add(7, 0, "p", 100, "spec", "9", "adv", "addr", "tel", "gist", "body",
                Arrays.asList("pic"), Arrays.asList("k"));
        // Draft 8 belongs to product 3 and draft 7 to product 0, so queryNumFromProduct(3) counts
        // one.
        ProductDraftHandle.add(8, 3, "q", 200, "body2", null);
        assertEquals(1, ProductDraftHandle.queryNumFromProduct(3));

        // The shorter add for the existing id 7 replaces title, time and keywords but keeps
        // specifications and pictures from the first add.
        ProductDraftHandle.add(7, 0, "p2", 300, "body3", Arrays.asList("k2"));
        ProductDraftLite lite = ProductDraftHandle.query(7);
        assertEquals("p2", lite.getProductTitle());
        assertEquals(300, lite.getProductTime());
        assertEquals("spec", lite.getProductSpecifications());
        assertEquals(Arrays.asList("pic"), lite.getProductPictures());
        assertEquals(Arrays.asList("k2"), lite.getProductKeywords());
        // Keywords stored as null read back as null rather than an empty list.
        assertNull(ProductDraftHandle.query(8).getProductKeywords());

        assertEquals(2, ProductDraftHandle.queryAll().size());
        assertEquals(1, ProductDraftHandle.delete(7));
        // query returns null for a draft id that no longer exists.
        assertNull(ProductDraftHandle.query(7));
        assertEquals(1, ProductDraftHandle.deleteALl());
        assertEquals(0, ProductDraftHandle.queryAll().size());
    }

    /** A new draft id for a product that already has a draft is stored, not lost in an update matching no row. */
    @Test
    public void addFromProductIdStoresANewDraft() {
        ProductDraftHandle.add(8, 3, "q", 200, "body2", null);
        // Draft 9 is stored for product 3 while draft 8 stays, so both titles read back.
        ProductDraftHandle.addFromProductId(9, 3, "r", 300, "body3", null);
        assertEquals("r", ProductDraftHandle.query(9).getProductTitle());
        assertEquals("q", ProductDraftHandle.query(8).getProductTitle());
    }
}
