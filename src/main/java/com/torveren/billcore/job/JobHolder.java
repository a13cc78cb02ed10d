package com.torveren.billcore.job;

/**
 * 任务队列中的任务对象（JobSet的元素类型）
 */
public class JobHolder {

}
