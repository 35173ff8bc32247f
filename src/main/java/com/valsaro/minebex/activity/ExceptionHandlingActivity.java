package com.valsaro.minebex.activity;

/**
 * 同 {@link ErrorHandlingActivity}
 */
public class ExceptionHandlingActivity extends ErrorHandlingActivity {
}
