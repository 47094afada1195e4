/*
 * Checks the history store through its asynchronous API: a save reports back by filling in the
 * bean's row id, a load delivers one list to a callback, and a delete emits the records it
 * removed. record and load poll for those results so each test can go on in order. Serialization
 * is used to show that a copy of a saved bean still identifies its row.
 */
package com.priverel.smart.scan.activity.bean;

import static com.cyvarel.lanbaoclean.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;


import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryRepositoryTest {

    /** Saves a record the way the scanner and the code creator do, and waits for its row id. */
    public static HistoryBean record(int type, int loadType, String content, String imgUrl) {
        HistoryBean bean = new HistoryBean();
        bean.setType(type);
        bean.setLoadType(loadType);
        bean.setContent(content);
        bean.setImgUrl(imgUrl);
        bean.setCreateTime(System.currentTimeMillis());
        // The qrTyp value 6 is set only for code records; every other type gets 0.
        bean.setQrTyp(type == HistoryBean.TYPE_QR ? 6 : 0);
        // false suppresses the save toast; the id is filled in later, so the method polls until it
        // is positive.
        HistoryRepository.saveHistory(bean, false);
        waitFor(() -> bean.getId() > 0);
        return bean;
    }

    public static List<HistoryBean> load() {
        List<List<HistoryBean>> result = new ArrayList<>();
        // The list arrives through the callback rather than as a return value, so it is collected
        // and polled for, and only the first delivery is kept.
        HistoryRepository.loadHistories(result::add);
        waitFor(() -> !result.isEmpty());
        return result.get(0);
    }

    @Test
    public void savedRecordsLoadBackWithEveryFieldAndToastOnlyWhenAsked() {
        HistoryBean code = record(HistoryBean.TYPE_QR, HistoryBean.LOADING, "https://example.com", "/p/code.jpg");
        HistoryBean scan = new HistoryBean();
        scan.setType(HistoryBean.TYPE_OCR);
        scan.setLoadType(HistoryBean.ERROR);
        scan.setContent("网络连接失败");
        scan.setImgUrl("/p/scan.jpg");
        scan.setCreateTime(1234567890123L);
        // true asks for the toast; this fixed createTime is older than the first record's, yet
        // that record still comes first in the loaded list.
        HistoryRepository.saveHistory(scan, true);
        waitFor(() -> scan.getId() > 0);

        List<HistoryBean> list = load();
        // Both save callbacks have run by now; only the one that asked shows the toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("成功保存到我的文档", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.size());
        HistoryBean c = list.get(0);
        HistoryBean s = list.get(1);
        assertEquals(code.getId(), c.getId());
        assertEquals(Arrays.asList(HistoryBean.TYPE_QR, 6, "https://example.com", "/p/code.jpg", code.getCreateTime()),
                Arrays.asList(c.getType(), c.getQrTyp(), c.getContent(), c.getImgUrl(), c.getCreateTime()));
        assertEquals(scan.getId(), s.getId());
        assertEquals(Arrays.asList(HistoryBean.TYPE_OCR, HistoryBean.ERROR, "网络连接失败", "/p/scan.jpg", 1234567890123L),
                Arrays.asList(s.getType(), s.getLoadType(), s.getContent(), s.getImgUrl(), s.getCreateTime()));
    }

    @Test
    public void deleteRemovesRowsAndEmitsOnlyTheRecordsItRemoved() throws Exception {
        HistoryBean a = record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "a", "/p/a.jpg");
        HistoryBean b = record(HistoryBean.TYPE_OCR, HistoryBean.SUCCESS, "b", "/p/b.jpg");
        HistoryBean c = record(HistoryBean.TYPE_QR, HistoryBean.LOADING, "c", "/p/c.jpg");
        // A copy that went through serialization (as in an Intent extra) still names its row.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(b);
        HistoryBean copyOfB = (HistoryBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Has no row, so deleting it must not be reported as removed.
        HistoryBean neverSaved = new HistoryBean();

        List<List<HistoryBean>> emitted = new ArrayList<>();
        // The emitted list must equal a and the deserialized copy of b, in input order, with the
        // unsaved bean left out.
        HistoryRepository.deleteHistories(Arrays.asList(a, neverSaved, copyOfB)).subscribe(emitted::add);
        waitFor(() -> !emitted.isEmpty());
        assertEquals(Arrays.asList(a, copyOfB), emitted.get(0));

        // Only the third record's row should remain.
        List<HistoryBean> left = load();
        assertEquals(1, left.size());
        assertEquals(c.getId(), left.get(0).getId());
    }
}
