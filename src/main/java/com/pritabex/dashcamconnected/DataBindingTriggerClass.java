package com.pritabex.dashcamconnected;

import androidx.databinding.BindingBuildInfo;

/**
 * Class that exists in each module that depends upon this module
 * so that the application can depend on any artifact that depends
 * upon the lib module and still trigger Data Binding annotation
 * processing.
 */
@BindingBuildInfo
public class DataBindingTriggerClass {
}
