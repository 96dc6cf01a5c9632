package com.torvitix.dromos;

/**
 * CLASS USED BY DATABINDING.
 */
public class DataBindingInfo {
}
