/*
 * Holds a tabular result: an int success flag, a list of column headings in m_arrField, and
 * m_arrRecord, a list of rows where each row is a list of strings. It has plain getters and
 * setters only.
 */
package com.lorlatix.torch.dto;

import java.util.List;

public class LocatPostionDto {
    private int m_isResultOk;//是否成功
    private List<Object> m_arrField;//表头
    private List<List<String>> m_arrRecord;//具体值

    public List<Object> getM_arrField() {
        return m_arrField;
    }

    public int getM_isResultOk() {
        return m_isResultOk;
    }

    public void setM_isResultOk(int m_isResultOk) {
        this.m_isResultOk = m_isResultOk;
    }



    public void setM_arrField(List<Object> m_arrField) {
        this.m_arrField = m_arrField;
    }

    public List<List<String>> getM_arrRecord() {
        return m_arrRecord;
    }

    public void setM_arrRecord(List<List<String>> m_arrRecord) {
        this.m_arrRecord = m_arrRecord;
    }
}
