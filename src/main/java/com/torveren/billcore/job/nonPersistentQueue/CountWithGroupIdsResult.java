package com.torveren.billcore.job.nonPersistentQueue;

/**
 * JobSet统计就绪任务的结果
 */
public class CountWithGroupIdsResult {

}
