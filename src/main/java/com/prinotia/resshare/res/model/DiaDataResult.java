/*
 * Maps only data of the answer; the collections sit one level down under cols, so callers go
 * through getData().getCols().
 */
package com.prinotia.resshare.res.model;

import java.util.List;

/**
 * The server's answer for the call-show collections: {"code":0,"msg":"ok","data":{"cols":[...]}}.
 */
public class DiaDataResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DiaColData> cols;

        public List<DiaColData> getCols() {
            return cols;
        }
    }
}
