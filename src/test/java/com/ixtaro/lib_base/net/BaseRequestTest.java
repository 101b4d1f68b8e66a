/*
 * Checks how BaseRequest.getParams turns a subclass's fields into a map of strings, using one
 * request whose fields cover each rule.
 */
package com.ixtaro.lib_base.net;

import static org.junit.Assert.assertEquals;

import com.ixtaro.lib_base.net.annotation.IgnoreIfNullOrEmpty;
import com.ixtaro.lib_base.net.annotation.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

    @SuppressWarnings("unused")
    static class SearchRequest extends BaseRequest {
        /**
         * Static fields are not taken: TYPE is absent from the expected map.
         */
        private static final String TYPE = "video";
        @Key("keyword")
        private String mKeyWord = "数学";
        /**
         * An int is sent as its decimal string, so 2 becomes "2".
         */
        private int pageNum = 2;
        /**
         * A null field without the annotation is still sent, as an empty string.
         */
        private String subject;
        @IgnoreIfNullOrEmpty
        private String orgId;
        @IgnoreIfNullOrEmpty
        private String deptId = "7";
    }

    @Test
    public void privateFieldsBecomeParamsRenamedByKeyAndDroppedWhenEmptyAndIgnored() {
        Map<String, String> expected = new HashMap<>();
        expected.put("keyword", "数学");
        expected.put("pageNum", "2");
        expected.put("subject", "");
        expected.put("deptId", "7");

        assertEquals(expected, new SearchRequest().getParams());
    }
}
