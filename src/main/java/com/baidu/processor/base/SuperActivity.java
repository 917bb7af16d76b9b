package com.baidu.processor.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of the processor module's activities; BaseActivity adds the activity list, the loading
 * dialog and the status bar tint on top of it.
 */
public class SuperActivity extends AppCompatActivity {
}
