/*
 * Serializable wrapper around a list of pen model strings; the list may be null.
 */
package com.pelbelor.enteacher.aphone.qiaokao.entity;

import java.io.Serializable;
import java.util.List;

public class EnablePens implements Serializable {
    public List<String> pen_model_list;
}
