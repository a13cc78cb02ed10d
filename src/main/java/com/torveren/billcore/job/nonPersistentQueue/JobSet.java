package com.torveren.billcore.job.nonPersistentQueue;

import com.torveren.billcore.job.JobHolder;

import java.util.Collection;

/**
 * 任务队列的储存容器集合
 */
public interface JobSet {

	/**
	 * 查找指定ID的任务对象
	 * @param id 任务的对象标识
	 * @return 相对应的任务对象 
	 */
     public JobHolder findById(long id);

     /**
      * 添加任务对象到队列中
      * @param object 任务对象包装对象
      */
     public boolean offer(JobHolder object);

     /**
      * 队列头部获取任务，存在返回任务对象，不存在返回null，该方法不删除队列中的任务
     * @param nonPersistentTagConstraint 任务的标签集合
     * @return 返回任务包装对象
      */
     public JobHolder peek(Collection<String> nonPersistentTagConstraint);

     /**
      * 队列头部获取任务，存在返回任务对象，不存在返回null，该方法删除队列中的任务
     * @param nonPersistentTagConstraint 任务的标签集合
     * @return 返回任务包装对象
      */
     public JobHolder poll(Collection<String> nonPersistentTagConstraint);

     /**
      * 从队列中删除匹配的任务对象
     * @param object 待删除任务的包装对象
     * @return 任务删除成功，返回true，失败返回false
      */
     public boolean remove(JobHolder object);

     /**
      * 返回队列中任务的数量
     * @return 返回任务的数量
      */
     public int size();

     /**
      * 清空任务队列
      */
     public void clear();

     /**
      * Counts ready jobs at time now, leaving out the groups in excludeGroups; the result type
      * also carries group ids.
      */
     public CountWithGroupIdsResult countReadyJobs(long now, Collection<String> excludeGroups);

     /**
      * Same count, but with no time argument.
      */
     public CountWithGroupIdsResult countReadyJobs(Collection<String> excludeGroups);

}
