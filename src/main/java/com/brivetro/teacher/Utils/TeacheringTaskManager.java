/*
 * Keeps class tasks and their links, stored in the SQLite tables ts_class_task and
 * ts_class_task_link, in step with a server through HttpManager. Rows whose id is null, empty or 0
 * are uploaded, and each success writes the returned server id back into the task row and into the
 * link rows. A big task (type 0) is sent only once the little tasks (type not 0) in its links
 * carry ids. A status column marks pending deletes (1) and edits (2), which batch methods select,
 * send, then clear or remove. Lists go out one item at a time by recursing from HTTP callbacks,
 * with the shared fields commitFlag and commitBigFlag collecting each batch's outcome.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.brivetro.teacher.widget.AddClassTaskBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacheringTaskManager {
	private static final String TAG = "TeacheringTaskManager";
	/**
	 * Single shared instance, built on first use by getInstence and reused by every caller
	 * afterwards.
	 */
	private static TeacheringTaskManager taskManager;
	private MyApplication myApplication;
	/**
	 * Writable handle that every query, update, transaction and delete in this class goes through.
	 */
	private SQLiteDatabase recordData ;
	/**
	 * Second handle, read-only, obtained from MyApplication in the constructor alongside
	 * recordData.
	 */
	private SQLiteDatabase czkklData ; 
	private HttpManager http;
    /**
     * Outcome of the current little-task batch: set true before a chain starts, set false by any
     * failed upload in it, and passed to the callback when the list is empty.
     */
    private boolean commitFlag=true;//标注
    /**
     * Same role as commitFlag but for the big-task chain in addBigTask(List, callback); set false
     * by any failed big-task upload.
     */
    private boolean commitBigFlag=true;//大任务标注
	/**
	 * Pulls both database handles and the HttpManager from MyApplication once, so MyApplication
	 * must be ready before the first getInstence call; every other method relies on these fields.
	 */
	private TeacheringTaskManager(){
		myApplication = MyApplication.getInstance();
		recordData = myApplication.getWritableDatabase();
		czkklData = myApplication.getReadableDatabase();
		http=MyApplication.getHttpManager();
	}
	/**
	 * Double-checked creation: the outer null test skips the lock once the instance exists, and
	 * the inner test stops two threads that both saw null from each building one.
	 */
	public static TeacheringTaskManager getInstence(){
		if (taskManager == null){
			synchronized (TeacheringTaskManager.class) {
				if (taskManager == null) {
					taskManager = new TeacheringTaskManager();
				}

			}

		}
		return taskManager;
	}
	/**
	 * 添加小任务
	 * @param context 
	 */
	public void addLittleTask( final Context context) {
	        // Work runs on a new thread so the query and the upload chain leave the caller's
	        // thread at once; nothing is reported back to the caller.
	        new Thread(new Runnable() {
				@Override
				public void run() {
					// Without a connection the method ends silently, leaving the rows unsubmitted
					// for a later call.
					if(NetworkUtils.isNetworkConnected(context))
					{
						// Only the unsubmitted rows among the two highest little-task localids
						// come back, so older unsubmitted little tasks are not picked up by this
						// path.
						List<Map<String,String>> taskLocalidArray =getLittleTaskInfo();
						if(taskLocalidArray!=null&&taskLocalidArray.size()>0)
						{
							//递归
							addLittleTask( taskLocalidArray,null);
						}
					}
				}
			}).start();

	}
	/**
	 * 添加小任务--小任务的添加
	 * @param callBack
	 */
	public void  addLittleBoundTask(final AddBoundTaskCallBack callBack){
		// Runs on its own thread and uploads every unsubmitted little task, then reports the
		// combined result once through callBack.
		Thread addLittleTask = new Thread(new Runnable() {
			@Override
			public void run() {
				Log.i("TASK", "开始"+(Thread.currentThread().getName()));
				// All rows with type other than 0 and no server id, in the order the query returns
				// them.
				List<Map<String,String>> littleArray = queryLittleTaskIdForNull();
				if (littleArray != null && littleArray.size() > 0) {
					// Reset before the chain so that a failure left over from an earlier batch
					// does not make this batch report false.
					commitFlag=true;
					addLittleTask(littleArray, callBack);
				} else {
					if (callBack != null) {
						// Nothing to send counts as success.
						callBack.OnFinish(true);
					}
				}
			}
		});
		addLittleTask.start();
	}
	/**
	 *  添加小任务-私有方法
	 * @param taskArray
	 * @param callBack 
	 */
	private void addLittleTask( final List<Map<String, String>> taskArray, final AddBoundTaskCallBack callBack) {
		Log.i(TAG, "提交小任务:"+taskArray.size());
			if (taskArray != null && taskArray.size() > 0) {
			// Only the head of the list is sent; its callback removes it and calls this method
			// again, so items go one at a time, each after the previous response. With three
			// items: send #1, remove, send #2, remove, send #3, remove, then the empty branch
			// fires the callback once. The list is changed in place, so a caller must not reuse
			// it.
			http.DoAddClassTask(taskArray.get(0),null,new HttpManager.HttpManagerAddClassTask() {
								@Override
								public void OnHttpSuccess(AddClassTaskBean bean) {
									// The server id is written into the task row and into link
									// task_id before the next item is sent, so later big-task
									// checks already see it.
									alterDataLittleTask(bean);
									taskArray.remove(0);
									addLittleTask(taskArray, callBack);
								}
								@Override
								public void OnHttpError() {
									// A failure still drops the item and continues, so one bad row
									// does not stop the rest; it only turns the batch result
									// false.
									taskArray.remove(0);
									commitFlag=false;
									addLittleTask(taskArray, callBack);
									
								}
					});
			}else {
				if(callBack!=null){
					// Reached once per chain, when the list has been emptied, carrying the
					// combined result.
					callBack.OnFinish(commitFlag);
				}
			}
	}

	/**
	 * 选择性添加小任务
	 * @param taskLocalIdArray
	 * @param callack
	 */
	public void addSomeLittleTask(final List<Integer> taskLocalIdArray,final AddBoundTaskCallBack callack){
			// On a new thread, turns the given local ids into upload maps and sends them through
			// the one-at-a-time chain. When the id list is null or empty, no callback is made at
			// all.
			new Thread(new Runnable() {
			@Override
			public void run() {
				if(taskLocalIdArray!=null&&taskLocalIdArray.size()>0){
					List<Map<String, String>> taskArray = new ArrayList<Map<String, String>>();
					for (int i = 0; i < taskLocalIdArray.size(); i++) {
						// getAloneTaskInfo returns a new map even when no row matches, so an
						// unknown localid gives an empty map here rather than null.
						Map<String, String> taskMap = getAloneTaskInfo(taskLocalIdArray.get(i));
						if (taskMap != null) {
							 taskArray.add(taskMap);
						}
					}
					// Reset so the flag describes only this selection of tasks.
					commitFlag=true;
					addLittleTask(taskArray, new AddBoundTaskCallBack() {		
						@Override
						public void OnFinish(boolean flag) {
							// callack is called without a null check, so callers must pass one.
							callack.OnFinish(flag);
						}
					});
				}
			}
		}).start();	
	}
/**
 * 添加大任务
 * @param ts_class_task_localid
 */
	public void addBigTask( final int ts_class_task_localid ) {
		// On a new thread, uploads the big task with the given localid, first uploading any linked
		// little tasks whose task_id is still unset.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Empty map when no row has this localid, which leads to the log branch below.
				final Map<String, String> taskMap = getAloneTaskInfo(ts_class_task_localid);
				if (taskMap != null && taskMap.size() > 0) {
					// Local ids of linked little tasks still lacking a server id; the link rows
					// are matched on parent_task_id against this task's localid.
					List<Integer> taskLocalidArray =isAllSubmit(taskMap.get("localid"));
					if(taskLocalidArray!=null&&taskLocalidArray.size()>0)
					{
						// Missing little tasks go first; the big task is sent only if every one of
						// them succeeded (commtiFlag true), otherwise nothing more happens for it
						// in this call.
						addSomeLittleTask(taskLocalidArray, new AddBoundTaskCallBack() {
							@Override
							public void OnFinish(boolean commtiFlag) {
								if(commtiFlag)
								{
									// Links are queried again inside the callback so they include
									// the task_id values that alterDataLittleTask has just
									// written.
									http.DoAddClassTask(taskMap,queryBigLinkInfo(taskMap.get("localid")),new HttpManager.HttpManagerAddClassTask() {
										@Override
										public void OnHttpSuccess(AddClassTaskBean bean) {
											// Stores the big task's server id and the returned
											// link ids and parent ids.
											alterDataBigTask(bean);
										}
										@Override
										public void OnHttpError() {
											
										}
									});
								}
								
							}
						});
					}else
					{
						// Every link already has a task id; the big task is sent only when it has
						// at least one link row, otherwise it is logged and skipped.
						List<Map<String, String>> linkArray =queryBigLinkInfo(taskMap.get("localid"));
						if(linkArray!=null&&linkArray.size()>0)
						{
							http.DoAddClassTask(taskMap,linkArray,new HttpManager.HttpManagerAddClassTask() {
								@Override
								public void OnHttpSuccess(AddClassTaskBean bean) {
									alterDataBigTask(bean);
								}
								@Override
								public void OnHttpError() {
									
								}
							});
						}else{
							Log.i(TAG, "未发现大任务相关link表数据;"+"tasklocailID:"+taskMap.get("localid") );
						}
					}
				} else {
					Log.i(TAG, "未发现需要提交的大任务;" + "taskLocailid:"
							+ ts_class_task_localid );
				}
			}
		}).start();

	}
	/**
	 * 添加大任务
	 */
		public void addBigTask() {
			// Same flow as addBigTask(int), but the task is chosen by getAloneBigTaskInfo: the
			// newest big task, and only if it is still unsubmitted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Empty map when the highest-localid big task already has a server id, even if
					// older ones do not.
					final Map<String, String> taskMap = getAloneBigTaskInfo();
					if (taskMap != null && taskMap.size() > 0) {
						List<Integer> taskLocalidArray =isAllSubmit(taskMap.get("localid"));
						if(taskLocalidArray!=null&&taskLocalidArray.size()>0)
						{
							// Little tasks first; the big task follows only when all of them were
							// accepted.
							addSomeLittleTask(taskLocalidArray, new AddBoundTaskCallBack() {
								@Override
								public void OnFinish(boolean commtiFlag) {
									if(commtiFlag)
									{
										// Re-queried here so the links carry the task_ids written
										// by the little-task uploads.
										http.DoAddClassTask(taskMap,queryBigLinkInfo(taskMap.get("localid")),new HttpManager.HttpManagerAddClassTask() {
											@Override
											public void OnHttpSuccess(AddClassTaskBean bean) {
												alterDataBigTask(bean);
											}
											@Override
											public void OnHttpError() {
												
											}
										});
									}
									
								}
							});
						}else
						{
							// All links already carry task ids, so the big task can be sent at
							// once if it has any links.
							List<Map<String, String>> linkArray =queryBigLinkInfo(taskMap.get("localid"));
							if(linkArray!=null&&linkArray.size()>0)
							{
								http.DoAddClassTask(taskMap,linkArray,new HttpManager.HttpManagerAddClassTask() {
									@Override
									public void OnHttpSuccess(AddClassTaskBean bean) {
										alterDataBigTask(bean);
										
									}
									@Override
									public void OnHttpError() {
										
									}
								});
							}else{
								Log.i(TAG, "未发现大任务相关link表数据;"+"tasklocailID:"+taskMap.get("localid") );
							}
						}
					} else {
						Log.i(TAG, "未发现需要提交的大任务;");
					}
				}
			}).start();

		}
        /**
         * 添加大任务
         * @param callBack
         */
		public void addBigBoundTask(final AddBoundTaskCallBack callBack) {
			// Runs on the caller's thread; the queries block it, and the HTTP chain then carries
			// on through callbacks.
			Log.i("TASK", "2执行"+(Thread.currentThread().getName()));
			// Only big tasks whose links all have task ids are returned; others are left for a
			// later call once their little tasks are uploaded.
			List<bigTaskMode> datas = queryBigTaskIdForNull();
			 if (datas != null && datas.size() > 0) {
				// Reset so this batch's result reflects only its own uploads.
				commitBigFlag=true;
				addBigTask(datas, callBack);
			} else {
				if (callBack != null) {
					// On an empty list the field is reported as it stands, without a reset: true
					// unless an earlier batch left it false.
					callBack.OnFinish(commitBigFlag);
				}
			}

		}
        /**
         * 添加大任务—私有方法
         * @param datas
         * @param callBack
         */
		private void addBigTask(final List<bigTaskMode> datas, final AddBoundTaskCallBack callBack) {
			// One-at-a-time chain for big tasks, like the little-task version: send the head with
			// its prepared link list, remove it in the callback, recurse, and call back once the
			// list is empty.
			if (datas != null && datas.size()> 0) {
				Log.i(TAG, "提交大任务:"+datas.size());
				Log.i(TAG, "提交lingk:"+datas.get(0).getLinkArray().size());
				http.DoAddClassTask(datas.get(0).getTaskMap(), datas.get(0).getLinkArray(), new HttpManager.HttpManagerAddClassTask() {
							@Override
							public void OnHttpSuccess(AddClassTaskBean bean) {
								// Writes the server id for the task and the returned ids for its
								// links before the next task goes out.
								alterDataBigTask(bean);
								datas.remove(0);
								addBigTask(datas, callBack);
							}
							@Override
							public void OnHttpError() {
								Log.i(TAG, "提交大任务失败");
								datas.remove(0);
								// A failure is recorded in the shared flag and the remaining tasks
								// are still sent.
								commitBigFlag = false;
								addBigTask(datas, callBack);
							}
				});
			} else {
				if (callBack != null) {
					callBack.OnFinish(commitBigFlag);
				}
			}

		}
		/**
         * 修改任务状态
         * @param taskLocalId
         */
		public void editAloneTask(final int taskLocalId) {
		// On a new thread, marks a task as edited and, if the server already knows it, sends the
		// edit at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//修改modle表状态为正在修改
				alterEditDataTaskStatus(taskLocalId,"2");
				// Tasks without a server id are not sent here and stay at status 2.
				if (isAloneSubmit(taskLocalId)) {
					Map<String, String> taskMap = getAloneTaskInfo(taskLocalId);
					http.DoEditClassTask(taskMap,new HttpManager.HttpManagerEditClassTask() {
						@Override
						public void OnHttpSuccess() {
							//提交成功，表示状态更新为0，表示任务完成
							alterEditDataTaskStatus(taskLocalId,"0");
						}
						@Override
						public void OnHttpError() {
							
						}
					});
				}
			}
		}).start();
	}
		/**
		 * 修改任务状态link
		 * @param taskLocalId
		 */
		public void editAloneTaskLink(final int taskLocalId) {
			// On a new thread, marks every link where this task is child or parent as edited and,
			// if the task has a server id, sends its links.
			new Thread(new Runnable() {
				@Override
				public void run() {
					//link表成为修改状态
					alterEditLinkStatusForLink(taskLocalId, "2");
					if (isAloneSubmit(taskLocalId)) {
						// The task's server id is passed to queryBigLinkInfo, which matches it
						// against parent_task_id.
						List<Map<String, String>> linkArray =queryBigLinkInfo(getAloneTaskInfo(taskLocalId).get("id"));
						http.DoEditClassTaskForLink(linkArray,new HttpManager.HttpManagerEditClassTask() {
							@Override
							public void OnHttpSuccess() {
								//恢复为0状态
								alterEditLinkStatusForLink(taskLocalId, "0");
							}
							@Override
							public void OnHttpError() {
								
							}
						});
					}
				}
			}).start();

		}
		/**
		 * 提交所有修改者任务
		 * @param callBack
		 */
		public void editBoundTask(final EditBoundTaskCallBack callBack) {
			// Runs on the caller's thread; sends every edited task (status 2) that has a server
			// id, one per request, and calls back once when done.
			final List<Map<String, String>> taskArray = queryTaskForStatus();
			if (taskArray != null && taskArray.size() > 0) {
				editTask(taskArray, callBack);
			} else {
				if (callBack!= null) {
					callBack.OnFinish();
				}
			}
		}
		/**
		 * 提交任务表修改
		 * @param taskArray
		 * @param callBack
		 */
		private void editTask(final List<Map<String, String>> taskArray,final EditBoundTaskCallBack callBack) {
			if (taskArray!= null && taskArray.size() > 0) {
				// Sequential chain: head item sent, then removed and the rest handled from inside
				// the callback.
				http.DoEditClassTask(taskArray.get(0),new HttpManager.HttpManagerEditClassTask() {
					@Override
					public void OnHttpSuccess() {
						// Clears the edit mark (status 0) on the row with this server id once the
						// server accepts it.
						alterDeleteTaskStatus(taskArray.get(0).get("id"), "0");
						taskArray.remove(0);
						editTask(taskArray,callBack);
					}
					@Override
					public void OnHttpError() {
						// On failure the item is dropped without touching its status, so it stays
						// at 2 and is retried by the next editBoundTask call.
						taskArray.remove(0);
						editTask(taskArray,callBack);
					}
				});
			} else {
				if(callBack!=null)
				{
					callBack.OnFinish();
				}
			}
		}   
		/**
		 * 提交所有修改者LINK
		 * @param callBack
		 */
		public void editBoundLink( final EditBoundTaskCallBack callBack) {
			// Unlike editBoundTask, all edited links with server ids go out in a single request.
			final List<Map<String, String>> linkArray = queryLinkForStatus();
			if (linkArray != null && linkArray.size() > 0) {
				http.DoEditClassTaskForLink(linkArray, new HttpManager.HttpManagerEditClassTask() {
							@Override
							public void OnHttpSuccess() {
								// On success each sent link is set back to status 0 by its
								// localid.
								for (int i = 0; i < linkArray.size(); i++) {
									if(!TextUtils.isEmpty(linkArray.get(i).get("localid")))
									{
										alterDataLinkStatusForLink(Integer.parseInt(linkArray.get(i).get("localid")),"0");
									}
								}
								if(callBack!=null)
								{
									callBack.OnFinish();
								}
							}
							@Override
							public void OnHttpError() {
								// The callback fires on failure too; the links then stay at status
								// 2 for the next call.
								if(callBack!=null)
								{
									callBack.OnFinish();
								}
							}
				});
			}else{
				Log.i(TAG, "暂无需要提交的link修改数据");
				// Called even when there is nothing to send, so callers can always wait for
				// OnFinish.
				if(callBack!=null)
				{
					callBack.OnFinish();
				}
			}
		}

	/**
	 * 删除单个小任务
	 * @param taskLocalId
	 * @param taskId
	 */
	public void deleteAloneLittleTask( final int taskLocalId, final int taskId) {
		
		// On a new thread. A nonzero taskId means the server knows the task: it and its links are
		// marked 1, a delete request is sent, and the local rows are removed on success. taskId 0
		// means it was never uploaded, so the rows are only marked 1 and no request is made.
		new Thread(new Runnable() {	
			@Override
			public void run() {
				final String id=String.valueOf(taskId);
				if(taskId!=0){
					// Task and link marks are written in one transaction; if either throws,
					// setTransactionSuccessful is skipped and endTransaction rolls both back.
					recordData.beginTransaction();
					try {
						alterDeleteTaskStatus(id,"1");
						// Matches links where this task is either child (task_id) or parent
						// (parent_task_id).
						alterDeleteLinkStatusForLink(id, "1");
						recordData.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						recordData.endTransaction();
					}
					Log.i("TASK", "删除小任务进行网络请求");
					// The request is sent whether or not the marking above succeeded.
					http.DoDeleteClassTask(new String[] {String.valueOf(id)},
							new HttpManager.HttpManagerCallBack() {
						@Override
						public void OnHttpSuccessStateError() {
						}
						@Override
						public void OnHttpSuccess() {
							Log.i("TASK", "删除小任务请求成功");
							// Removes the task row by localid and the link rows that point to it
							// as a child task.
							recordData.delete("ts_class_task", "localid =?", new String[] { String.valueOf(taskLocalId) });
							recordData.delete("ts_class_task_link", "task_localid =?", new String[] { String.valueOf(taskLocalId) });
						}
						// On error the rows stay at status 1, where deleteBoundTask and
						// deleteAllLink can find them again.
						@Override
						public void OnHttpError() {
						}
					}); 
				}else{
					// Local-only task: rows are marked by localid, as there is no server id to
					// match.
					recordData.beginTransaction();
					try {
						alterDeleteDataTaskStatus(taskLocalId,"1");
						alterDeleteLinkStatusForLink(taskLocalId, "1");
					
						recordData.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					}finally
					{
						recordData.endTransaction();
					}
				}
			}
		}).start();
	}
	/**
	 * 删除单个大任务
	 * @param taskLocalId
	 * @param taskId
	 */
	public void deleteAloneBigTask(final int taskLocalId, final String taskId) {
		// Same scheme as deleteAloneLittleTask, but taskId is text: "0" or empty means never
		// uploaded. Links are marked by localid, as child or parent, in both branches.
		new Thread(new Runnable() {	
			@Override
			public void run() {

					// Both "0" and an empty or null string count as no server id.
					if (!"0".equals(taskId)&&!TextUtils.isEmpty(taskId)) {
						recordData.beginTransaction();
						try {
						
								alterDeleteTaskStatus(taskId,"1");
								alterDeleteLinkStatusForLink(taskLocalId, "1");
							
							recordData.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally
						{
							recordData.endTransaction();
						}
						// The server id is sent as given, in a one-element array.
						http.DoDeleteClassTask(new String[] { taskId },new HttpManager.HttpManagerCallBack() {
									@Override
									public void OnHttpSuccessStateError() {
									}
									@Override
									public void OnHttpSuccess() {
										recordData.delete("ts_class_task", "localid =?", new String[] { String.valueOf(taskLocalId) });
										// For a big task, the links removed are those whose
										// parent_task_localid is this task.
										recordData.delete("ts_class_task_link", "parent_task_localid =?", new String[] { String.valueOf(taskLocalId) });
									}
									@Override
									public void OnHttpError() {
									}
								});
					} else {
						// Unsubmitted big task: only status marks are set, in one transaction.
						recordData.beginTransaction();
						try {
							alterDeleteDataTaskStatus(taskLocalId,"1");
							alterDeleteLinkStatusForLink(taskLocalId, "1");
							recordData.setTransactionSuccessful();
						} catch (Exception e) {
							e.printStackTrace();
						}finally
						{
							recordData.endTransaction();
						}
					}
				}
		}).start();
	}
	/**
	 * 设置所有删除任务
	 */
	public void deleteBoundTask() {
		// Runs on the caller's thread and sends every task marked for delete that has a server id,
		// in one request.
		List<String> taskIdArray = getAllDeleteTaskForStatus();
		Log.i("TASK", "删除"+(Thread.currentThread().getName()));
		if (taskIdArray != null && taskIdArray.size() > 0) {
			// Ids are joined with commas, e.g. 5, 9 and 12 give "5,9,12", sent as a one-element
			// array and reused as the SQL IN list below.
			StringBuilder deleteidArray = new StringBuilder();
			for (int i = 0; i < taskIdArray.size(); i++) {
				deleteidArray.append(taskIdArray.get(i));
				if (i != taskIdArray.size()-1) {
					deleteidArray.append(",");
				}
			}
			final String deleteArray=deleteidArray.toString();
			http.DoDeleteClassTask(new String[] {deleteArray },
					new HttpManager.HttpManagerCallBack() {
						@Override
						public void OnHttpSuccessStateError() {
							// When the response is not a success, only link rows whose parent or
							// child id is in the list are deleted; task rows stay at status 1 for
							// another attempt.
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"parent_task_id in("+deleteArray+")");
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"task_id in("+deleteArray+")");
						}
						@Override
						public void OnHttpSuccess() {
							// On success the task rows and every link touching them, as parent or
							// child, are deleted.
							recordData.execSQL("DELETE  FROM ts_class_task WHERE "+"id in("+deleteArray+")");
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"parent_task_id in("+deleteArray+")");
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"task_id in("+deleteArray+")");
						}
						@Override
						public void OnHttpError() {
							// Same link cleanup as the state-error case; task rows are kept.
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"parent_task_id in("+deleteArray+")");
							recordData.execSQL("DELETE  FROM ts_class_task_link WHERE "+"task_id in("+deleteArray+")");
						}
					});
		
			}
		} 
	/**
	 * 手动删除link删除
	 * @param parentTaskId
	 * @param taskId 
	 * @param parentTaskLocalId
	 * @param taskLocalId
	 */
	public void deleteLink(final String parentTaskId,String taskId,final String parentTaskLocalId, String taskLocalId) {
		// Finds a link by its server id pair or its local id pair, marks it deleted, and asks the
		// server to remove it only if it has a server id.
		Log.i(TAG, "link删除parentTaskId："+parentTaskId +"taskId:"+taskId+"parentTaskLocalId:"+parentTaskLocalId+"taskLocalId:"+taskLocalId);
		final int[] idArray = getLinkIdToLocalId(parentTaskId, taskId,parentTaskLocalId, taskLocalId);
		// A localid of 0 means no row matched, since the returned array starts as zeros.
		if (idArray[0] == 0) {
			Log.i(TAG, "没找到需要删除link数据");
		}else{
			// The mark is set before any request, so a failed or skipped request still leaves the
			// link flagged as deleted.
			alterDataLinkStatusForLink(idArray[0],"1");
			// A link that was never uploaded (id 0) gets no request and stays at status 1 locally.
			if (idArray[1] != 0) {
				http.DoDeleteClassTaskLink(
						new String[] { String.valueOf(idArray[1]) },
						new HttpManager.HttpManagerCallBack() {
							@Override
							public void OnHttpSuccessStateError() {
							}
							@Override
							public void OnHttpSuccess() {
								// The local row is removed only after the server confirms.
								recordData.delete("ts_class_task_link",
										"localid =?",new String[] { String.valueOf(idArray[0])});
							}
							@Override
							public void OnHttpError() {
							}
						});
			}
		}
	}
	/**
	 * 提交所有删除LINK
	 */
	public void deleteAllLink() {
		// queryDeleteLinkId returns null rather than an empty list when nothing matches, and the
		// null check covers that case.
		final List<String> linkIdArray = queryDeleteLinkId();
		if (linkIdArray !=null && linkIdArray.size() > 0) {
			// Copied into an array because DoDeleteClassTaskLink takes String[] and
			// alterDeleteAllLinkData reads the same array.
			final String []  linkId=new String [linkIdArray.size()] ;
			for(int i=0;i<linkIdArray.size();i++)
			{
				linkId[i]=linkIdArray.get(i);
			}
			http.DoDeleteClassTaskLink(linkId,
				new HttpManager.HttpManagerCallBack() {
					@Override
					public void OnHttpSuccessStateError() {
					}
					@Override
					public void OnHttpSuccess() {
						// Rows are deleted only on success; otherwise they stay at status 1 for
						// the next call.
						alterDeleteAllLinkData(linkId);
					}
					@Override
					public void OnHttpError() {
					}
				});
		}
	}




	/**
	 * 删除已提交删除的LINK数据，根据表ID
	 * @param linkIdArray
	 */
	private void alterDeleteAllLinkData(String [] linkIdArray) {
		// Joins the ids into an IN list, e.g. {"3","8"} gives "id in(3,8)", and deletes the
		// matching link rows in one statement.
		if (linkIdArray != null && linkIdArray.length > 0) {
			StringBuilder string = new StringBuilder();
			for (int i = 0; i < linkIdArray.length; i++) {
				string.append(linkIdArray[i]);
				if (i != linkIdArray.length - 1) {
					string.append(",");
				}
			}
			recordData.execSQL("DELETE  FROM ts_class_task_link WHERE " + "id in(" + string.toString()+")");
		}
	}
    /**
     * 任务是否已提交（已有服务端ID）
     * @param taskLocalId
     * @return
     */
		private boolean isAloneSubmit(int taskLocalId) {
			//查看该表是不是首次添加上去，没有被成功创建。
			String sql = "SELECT id FROM ts_class_task WHERE localid="+taskLocalId;
			// Both "no row" (id stays -1) and an id of 0 count as not yet on the server.
			Cursor cursor = recordData.rawQuery(sql,null);
			int id = -1;
			try {
				if (cursor.moveToFirst()) {
					id =cursor.getInt(cursor.getColumnIndex("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			if (id == -1 || id == 0) {
				return false;
			}else
			return true;
		}
		/**
		 * 获取link表中尚无task_id的小任务localid
		 * @param localid
		 * @return
		 */
		private List<Integer> isAllSubmit(String localid) {
			// Returns local ids of linked little tasks that still lack a server id; an empty list,
			// never null, when all are set or no links exist.
			List<Integer> taskLocalid = new ArrayList<Integer>();
			// task_id that is null, empty or 0 all count as missing; the link is matched where
			// parent_task_id equals the given value.
			String sqlLink = "SELECT * FROM ts_class_task_link WHERE parent_task_id = "+localid+" and (task_id is null or task_id =\"\" or task_id=0)";
			Cursor cursor = recordData.rawQuery(sqlLink, null);
			try {
				if (cursor.moveToFirst()) {
					do {
							taskLocalid.add(cursor.getInt(cursor.getColumnIndex("task_localid")));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return taskLocalid;

		}
		/*******************查询*******************/
		 /**
		  * 获取所有status=1的任务的ID
		  * @return
		  */
		private List<String> getAllDeleteTaskForStatus() {
			// Only tasks with a server id and status 1; local-only tasks marked deleted are not
			// included.
			String sql = "SELECT id FROM ts_class_task WHERE (id is not null and id<>\"\" and id<>0) and status =1";
			Cursor cursor = recordData.rawQuery(sql, null);
			List<String> taskArray = new ArrayList<String>();
			try {
				if (cursor.moveToFirst()) {
					do {
							// Ids are read with getInt and turned into decimal strings for the
							// comma list built in deleteBoundTask.
							taskArray.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
			return taskArray;
		}
	
	/**
	 * 获取指定小任务数据，组合为MAP——key构成同http上传要求
	 * @param ts_class_task_localid
	 * @return
	 */
	private Map<String, String> getAloneTaskInfo(int ts_class_task_localid) {
		// Builds the upload map for one task: integer columns become decimal strings and text
		// columns that are NULL become "". Returns an empty map when no row has this localid.
		Map<String, String> taskMap = new HashMap<String, String>();
		String sql = "SELECT * FROM ts_class_task WHERE localid = "+ts_class_task_localid;
		Cursor cursor = recordData.rawQuery(sql,null);
		try {
			if (cursor.moveToFirst()) {
				taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
				taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
				taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
				taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
				if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
					taskMap.put("last_time", "");
				} else {
					taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
				}
				if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
					taskMap.put("expect_time", "");
				} else {
					taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
				}
				if (cursor.isNull(cursor.getColumnIndex("profile"))) {
					taskMap.put("profile", "");
				} else {
					taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
				}
				if (cursor.isNull(cursor.getColumnIndex("text"))) {
					taskMap.put("text", "");
				} else {
					taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
				}
				if (cursor.isNull(cursor.getColumnIndex("name"))) {
					taskMap.put("name", "");
				} else {
					taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
				}
				if (cursor.isNull(cursor.getColumnIndex("version"))) {
					taskMap.put("version", "");
				} else {
					taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
				}
				if (cursor.isNull(cursor.getColumnIndex("grade"))) {
					taskMap.put("grade", "");
				} else {
					taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return taskMap;
	}

	/**
	 * 获取localid最大且未提交的大任务，组合为MAP-key构成同http上传要求
	 * @return
	 */
	private Map<String, String> getAloneBigTaskInfo() {
		Map<String, String> taskMap = new HashMap<String, String>();
		// The subquery picks the highest big-task localid, so at most the newest big task is a
		// candidate, and only while it has no server id. E.g. big tasks 4, 7 and 9 with 9 already
		// submitted give no row, even though 7 is unsubmitted.
		String sql = "SELECT * FROM ts_class_task WHERE localid>= (select max(localid) from ts_class_task WHERE type=0) and type=0 and (id is null or id =\"\" or id =0)";
		Cursor cursor = recordData.rawQuery(sql,null);
		try {
			if (cursor.moveToFirst()) {
			// Same key set as getAloneTaskInfo, so both maps can go to DoAddClassTask.
			taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
			taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
			taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
			taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
		
				if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
					taskMap.put("last_time", "");
				} else {
					taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
				}
				if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
					taskMap.put("expect_time", "");
				} else {
					taskMap.put("expect_time",
							cursor.getString(cursor.getColumnIndex("expect_time")));
				}
				if (cursor.isNull(cursor.getColumnIndex("profile"))) {
					taskMap.put("profile", "");
				} else {
					taskMap.put("profile",
							cursor.getString(cursor.getColumnIndex("profile")));
				}
				if (cursor.isNull(cursor.getColumnIndex("text"))) {
					taskMap.put("text", "");
				} else {
					taskMap.put("text",
							cursor.getString(cursor.getColumnIndex("text")));
				}
				if (cursor.isNull(cursor.getColumnIndex("name"))) {
					taskMap.put("name", "");
				} else {
					taskMap.put("name",
							cursor.getString(cursor.getColumnIndex("name")));
				}
				if (cursor.isNull(cursor.getColumnIndex("version"))) {
					taskMap.put("version", "");
				} else {
					taskMap.put("version",
							cursor.getString(cursor.getColumnIndex("version")));
				}
				if (cursor.isNull(cursor.getColumnIndex("grade"))) {
					taskMap.put("grade", "");
				} else {
					taskMap.put("grade",
							cursor.getString(cursor.getColumnIndex("grade")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally 
		{
			if(cursor!=null&&!cursor.isClosed())
			{
				cursor.close();
			}
		}
		return taskMap;
	}

    /**
     * 获取最大2个任务，组合为MAPlist——key构成同http上传要求
     * @return
     */
	private List<Map<String, String>> getLittleTaskInfo() {
		List< Map<String, String>> taskArray = new ArrayList<Map<String, String>>();
		// Threshold is the highest little-task localid minus one: with localids 10, 11 and 12 it
		// is 11, so only 11 and 12 are candidates, then filtered to those with no server id.
		String sql = "SELECT * FROM ts_class_task WHERE localid>= (select max(localid)-1 from ts_class_task WHERE type<>0) and type<>0 and (id is null or id =\"\" or id=0)";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					Map<String, String> taskMap = new HashMap<String, String>();
					taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
					taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
					taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
					taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
				
					if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
						taskMap.put("last_time", "");
					} else {
						taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
					}
					if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
						taskMap.put("expect_time", "");
					} else {
						taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
					}
					if (cursor.isNull(cursor.getColumnIndex("profile"))) {
						taskMap.put("profile", "");
					} else {
						taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
					}
					if (cursor.isNull(cursor.getColumnIndex("text"))) {
						taskMap.put("text", "");
					} else {
						taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
					}
					if (cursor.isNull(cursor.getColumnIndex("name"))) {
						taskMap.put("name", "");
					} else {
						taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
					}
					if (cursor.isNull(cursor.getColumnIndex("version"))) {
						taskMap.put("version", "");
					} else {
						taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
					}
					if (cursor.isNull(cursor.getColumnIndex("grade"))) {
						taskMap.put("grade", "");
					} else {
						taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
					}
					taskArray.add(taskMap);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return taskArray;

	}

	/**
	 * 通过ID或localid查询link表的localid和ID
	 * @param parentTaskId
	 * @param taskId
	 * @param parentTaskLocalId
	 * @param taskLocalId
	 * @return
	 */
	private int [] getLinkIdToLocalId(String parentTaskId,String taskId,String parentTaskLocalId, String taskLocalId) {
		// Matches either the server id pair or the local id pair. Index 0 of the result is the
		// link's localid and index 1 its server id; both stay 0 when no row matches.
		String sql = "SELECT localid,id FROM ts_class_task_link WHERE (parent_task_id = "+parentTaskId+" and task_id ="+taskId+" ) or (parent_task_localid = "+parentTaskLocalId+" and task_localid="+taskLocalId+")";
		Cursor cursor = recordData.rawQuery(sql, null);
		int [] idArray =new int[2];
		try {
			if (cursor.moveToFirst()) {
				// If several rows match, the loop keeps the values of the last one.
				do {
					idArray[0]=cursor.getInt(cursor.getColumnIndex("localid"));
					idArray[1]=cursor.getInt(cursor.getColumnIndex("id"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally
		{
			if(cursor!=null&&!cursor.isClosed())
			{
				cursor.close();
			}
		}
		return idArray;
	}
	
	/**
	 * 通过ID和NULL查询大任务和其LINK集合中
	 * @return
	 */
	private List<bigTaskMode> queryBigTaskIdForNull() {

		// Gathers unsubmitted big tasks together with their links, ready for addBigTask(List,
		// callback), leaving out any task whose links are not all uploaded.
		List<bigTaskMode> bigList = new ArrayList<bigTaskMode>();
		String sql = "SELECT * FROM ts_class_task WHERE  type =0 and (id is null or id =\"\" or id =0)";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					bigTaskMode mode = new bigTaskMode();
					Map<String, String> taskMap = new HashMap<String, String>();
					List<Map<String, String>> linkArray = new ArrayList<Map<String, String>>();
					// Stays true when the task has no link rows at all, so such a task is sent
					// with an empty link list.
					boolean isHaveId = true;// 标注集合内link是否全部带有ID（或者说是否本身就没link表)
					taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
					taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
					taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
					taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
				
						if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
							taskMap.put("last_time", "");
						} else {
							taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
						}
						if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
							taskMap.put("expect_time", "");
						} else {
							taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
						}
						if (cursor.isNull(cursor.getColumnIndex("profile"))) {
							taskMap.put("profile", "");
						} else {
							taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
						}
						if (cursor.isNull(cursor.getColumnIndex("text"))) {
							taskMap.put("text", "");
						} else {
							taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
						}
						if (cursor.isNull(cursor.getColumnIndex("name"))) {
							taskMap.put("name", "");
						} else {
							taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
						}
						if (cursor.isNull(cursor.getColumnIndex("version"))) {
							taskMap.put("version", "");
						} else {
							taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
						}
						if (cursor.isNull(cursor.getColumnIndex("grade"))) {
							taskMap.put("grade", "");
						} else {
							taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
						}
						// link查询——————遍历
						String sqlLink = "SELECT *FROM ts_class_task_link WHERE parent_task_id ="+cursor.getInt(cursor.getColumnIndex("localid"));
						// Links are found by parent_task_id equal to this task's localid, the same
						// key isAllSubmit uses.
						Cursor cursorLink = recordData.rawQuery(sqlLink, null);
						try {
							if (cursorLink.moveToFirst()) {
								do {
									// The first link with task_id 0 stops the scan and excludes
									// the whole task; e.g. links with task_id 31 and then 0 leave
									// the task out of this batch.
									if(cursorLink.getInt(cursorLink.getColumnIndex("task_id"))==0)
									{
										isHaveId = false;
										break;
									}
									Map<String, String> mapLink = new HashMap<String, String>();
									// 遍历
									mapLink.put("localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("localid"))));
									mapLink.put("task_id",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_id"))));
									mapLink.put("orders",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("orders"))));
									mapLink.put("parent_task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("parent_task_localid"))));
									mapLink.put("task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_localid"))));
									linkArray.add(mapLink);
								} while (cursorLink.moveToNext());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally 
						{
							if(cursorLink!=null&&!cursorLink.isClosed())
							{
								cursorLink.close();
							}
						}

						// Only tasks whose links all carry ids are added; the others wait until
						// their little tasks are uploaded.
						if(isHaveId)
						{
							mode.setTaskMap(taskMap);
							mode.setLinkArray(linkArray);
							bigList.add(mode);
						}
					

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return bigList;
	}
	/**
	 * 查询status为2的任务及其link集合
	 * @return
	 */
	private List<bigTaskMode> queryTaskIdForStatus() {

		List<bigTaskMode> bigList = new ArrayList<bigTaskMode>();
		// Every task at status 2, whether or not it has a server id, paired with links found by
		// parent_task_localid.
		String sql = "SELECT * FROM ts_class_task WHERE  status =2";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				bigTaskMode mode = new bigTaskMode();
				do {
					Map<String, String> taskMap = new HashMap<String, String>();
					List<Map<String, String>> linkArray = new ArrayList<Map<String, String>>();
					taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
					taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
					taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
					taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));

						if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
							taskMap.put("last_time", "");
						} else {
							taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
						}
						if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
							taskMap.put("expect_time", "");
						} else {
							taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
						}
						if (cursor.isNull(cursor.getColumnIndex("profile"))) {
							taskMap.put("profile", "");
						} else {
							taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
						}
						if (cursor.isNull(cursor.getColumnIndex("text"))) {
							taskMap.put("text", "");
						} else {
							taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
						}
						if (cursor.isNull(cursor.getColumnIndex("name"))) {
							taskMap.put("name", "");
						} else {
							taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
						}
						if (cursor.isNull(cursor.getColumnIndex("version"))) {
							taskMap.put("version", "");
						} else {
							taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
						}
						if (cursor.isNull(cursor.getColumnIndex("grade"))) {
							taskMap.put("grade", "");
						} else {
							taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
						}
						// link查询
						String sqlLink = "SELECT *FROM ts_class_task_link WHERE parent_task_localid ="+cursor.getInt(cursor.getColumnIndex("localid"));
						// Unlike queryBigTaskIdForNull, links here are matched on
						// parent_task_localid.
						Cursor cursorLink = recordData.rawQuery(sqlLink, null);
						try {
							if (cursorLink.moveToFirst()) {
								do {
									Map<String, String> mapLink = new HashMap<String, String>();
									// 遍历
									mapLink.put("localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("localid"))));
									mapLink.put("task_id",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_id"))));
									mapLink.put("orders",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("orders"))));
									mapLink.put("parent_task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("parent_task_localid"))));
									mapLink.put("task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_localid"))));
									linkArray.add(mapLink);
								} while (cursorLink.moveToNext());
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (cursorLink != null && !cursorLink.isClosed()) {
								cursorLink.close();
							}
						}

					mode.setTaskMap(taskMap);
					mode.setLinkArray(linkArray);
					bigList.add(mode);

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

		}
		return bigList;
	}
	/**
	 * 查询status为2且已有ID的任务
	 * @return
	 */
	private List<Map<String, String>> queryTaskForStatus() {
		List<Map<String, String>> taskArray = new ArrayList<Map<String, String>>();
		// Only edited tasks that already have a server id; unsubmitted edited tasks are not
		// returned.
		String sql = "SELECT * FROM ts_class_task WHERE status= 2 and (id is not null and id<>\"\" and id<>0)";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
						Map<String, String> taskMap = new HashMap<String, String>();
						taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
						taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
						taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
						taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
							if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
								taskMap.put("last_time", "");
							} else {
								taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
							}
							if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
								taskMap.put("expect_time", "");
							} else {
								taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
							}
							if (cursor.isNull(cursor.getColumnIndex("profile"))) {
								taskMap.put("profile", "");
							} else {
								taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
							}
							if (cursor.isNull(cursor.getColumnIndex("text"))) {
								taskMap.put("text", "");
							} else {
								taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
							}
							if (cursor.isNull(cursor.getColumnIndex("name"))) {
								taskMap.put("name", "");
							} else {
								taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
							}
							if (cursor.isNull(cursor.getColumnIndex("version"))) {
								taskMap.put("version", "");
							} else {
								taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
							}
							if (cursor.isNull(cursor.getColumnIndex("grade"))) {
								taskMap.put("grade", "");
							} else {
								taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
							}
							taskArray.add(taskMap);
					
					}while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return taskArray;
	}
	/**
	 * 查询status为2且已有ID的link
	 * @return
	 */
	private List<Map<String, String>> queryLinkForStatus() {
		List<Map<String, String>> linkArray = new ArrayList<Map<String, String>>();
		// Edited links (status 2) with a server id, with every column the edit request sends.
		String sql = "SELECT * FROM ts_class_task_link WHERE status= 2 and (id is not null and id<>\"\" and id<>0)";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
						Map<String, String> linkMap = new HashMap<String, String>();
						linkMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
						linkMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
						linkMap.put("parent_task_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("parent_task_id"))));
						linkMap.put("task_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("task_id"))));
						linkMap.put("orders",String.valueOf(cursor.getInt(cursor.getColumnIndex("orders"))));
						linkMap.put("parent_task_localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("parent_task_localid"))));
						linkMap.put("task_localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("task_localid"))));
						linkArray.add(linkMap);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return linkArray;
	}
	/**
	 * 查询尚未提交（无ID）的小任务
	 * @return
	 */
	private List<Map<String, String>> queryLittleTaskIdForNull() {
		List<Map<String, String>> taskListLittle = new ArrayList<Map<String, String>>();
		// Every unsubmitted little task, with no limit on localid, unlike getLittleTaskInfo.
		String sql = "SELECT * FROM ts_class_task WHERE (id is null or id =\"\" or id=0) and type <> 0";
		Cursor cursor = recordData.rawQuery(sql, null);
		try {
			if (cursor.moveToFirst()) {
				do {
					Map<String, String> taskMap = new HashMap<String, String>();
					taskMap.put("localid",String.valueOf(cursor.getInt(cursor.getColumnIndex("localid"))));
					taskMap.put("id",String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));
					taskMap.put("user_id",String.valueOf(cursor.getInt(cursor.getColumnIndex("user_id"))));
					taskMap.put("type",String.valueOf(cursor.getInt(cursor.getColumnIndex("type"))));
					if (cursor.isNull(cursor.getColumnIndex("last_time"))) {
						taskMap.put("last_time", "");
					} else {
						taskMap.put("last_time",cursor.getString(cursor.getColumnIndex("last_time")));
					}
					if (cursor.isNull(cursor.getColumnIndex("expect_time"))) {
						taskMap.put("expect_time", "");
					} else {
						taskMap.put("expect_time",cursor.getString(cursor.getColumnIndex("expect_time")));
					}
					if (cursor.isNull(cursor.getColumnIndex("profile"))) {
						taskMap.put("profile", "");
					} else {
						taskMap.put("profile",cursor.getString(cursor.getColumnIndex("profile")));
					}
					if (cursor.isNull(cursor.getColumnIndex("text"))) {
						taskMap.put("text", "");
					} else {
						taskMap.put("text",cursor.getString(cursor.getColumnIndex("text")));
					}
					if (cursor.isNull(cursor.getColumnIndex("name"))) {
						taskMap.put("name", "");
					} else {
						taskMap.put("name",cursor.getString(cursor.getColumnIndex("name")));
					}
					if (cursor.isNull(cursor.getColumnIndex("version"))) {
						taskMap.put("version", "");
					} else {
						taskMap.put("version",cursor.getString(cursor.getColumnIndex("version")));
					}
					if (cursor.isNull(cursor.getColumnIndex("grade"))) {
						taskMap.put("grade", "");
					} else {
						taskMap.put("grade",cursor.getString(cursor.getColumnIndex("grade")));
					}
					taskListLittle.add(taskMap);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return taskListLittle;
	}
	/**
	 * 查询大任务关联的link集合
	 * @param task_localid
	 * @return
	 */
	private List<Map<String, String>> queryBigLinkInfo(String task_localid) {
		// Matches parent_task_id against the argument as given: addBigTask passes a task localid
		// here, and editAloneTaskLink passes a server id.
		String sqlLink = "SELECT * FROM ts_class_task_link WHERE parent_task_id = " +task_localid;
		Cursor cursorLink = recordData.rawQuery(sqlLink, null);
		List<Map<String, String>> linkArray = new ArrayList<Map<String, String>>();
		try {
			if (cursorLink.moveToFirst()) {
				do {
						Map<String, String> linkMap = new HashMap<String, String>();
						// Each integer column becomes a decimal string, the same format the task
						// maps use.
						linkMap.put("localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("localid"))));
						linkMap.put("id",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("id"))));
						linkMap.put("parent_task_id",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("parent_task_id"))));
						linkMap.put("task_id",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_id"))));
						linkMap.put("orders",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("orders"))));
						linkMap.put("parent_task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("parent_task_localid"))));
						linkMap.put("task_localid",String.valueOf(cursorLink.getInt(cursorLink.getColumnIndex("task_localid"))));
						linkArray.add(linkMap);
				} while (cursorLink.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursorLink != null && !cursorLink.isClosed()) {
				cursorLink.close();
			}
		}
		return linkArray;
	}
	/**
	 * 查询link表中状态为删除并且ID不为0的link
	 * @return
	 */
	private List<String> queryDeleteLinkId(){
		String sqlLink = "SELECT id FROM ts_class_task_link WHERE (id is not null and id<>\"\" and id<>0) AND status =1";
		Cursor cursor = recordData.rawQuery(sqlLink, null);
		// Starts as null and is created only on the first row, so the caller receives null when
		// nothing matches.
		List<String> linkIdArray=null;
		try {
			if (cursor.moveToFirst()) {
				do {
					if(linkIdArray==null)
					{
						linkIdArray=new ArrayList<String>();
					}
						linkIdArray.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("id"))));

				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null&&!cursor.isClosed())
			{
				cursor.close();
			}
		}
		return linkIdArray;
	}
	/*************************修改类*****************************************************/
	/**
	 * 提交成功，修改相应状态
	 * @param bean
	 */
	private void alterDataLittleTask(AddClassTaskBean bean) {
		// Applies a successful little-task upload: the task row gets its server id, and every link
		// naming it as child gets the same value as task_id, both in one transaction.
		if(bean!=null)
		{
			recordData.beginTransaction();
			try {

					recordData.execSQL("UPDATE ts_class_task SET id=? WHERE localid=? ",new String[]{String.valueOf(bean.getTs_class_task().getId()),String.valueOf(bean.getTs_class_task().getLocalid())});
					// This is the write that isAllSubmit and queryBigTaskIdForNull later check, so
					// it lets the parent big task be sent.
					recordData.execSQL("UPDATE ts_class_task_link SET task_id=? WHERE task_localid=? ",new String[]{String.valueOf(bean.getTs_class_task().getId()),String.valueOf(bean.getTs_class_task().getLocalid())});
				
				recordData.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally
			{
				recordData.endTransaction();
			}
		}else
		{
			Log.i(TAG, "无小任务返回数据对象");
		}
	}
	/**
	 * 提交成功，修改大任务及其link的ID
	 * @param bean
	 */
	private void alterDataBigTask(AddClassTaskBean bean) {
		// Applies a successful big-task upload: the task row gets its id, and each returned link,
		// keyed by its localid, gets its server id and the server's parent_task_id.
		if(bean!=null)
		{
			recordData.beginTransaction();
			try {

					recordData.execSQL("UPDATE ts_class_task SET id=? WHERE localid=? ",new String[]{String.valueOf(bean.getTs_class_task().getId()),String.valueOf(bean.getTs_class_task().getLocalid())});
					List<AddClassTaskBean.TsClassTaskLink> dataArray =bean.getTs_class_task_link();
					if(dataArray!=null&&dataArray.size()>0){
						for (int j =0;j< dataArray.size();j++) {
							// parent_task_id is overwritten with the value the server returned for
							// that link.
							recordData.execSQL("UPDATE ts_class_task_link SET id=? ,parent_task_id=? WHERE localid=? ",new String[]{String.valueOf(dataArray.get(j).getId()),String.valueOf(dataArray.get(j).getParent_task_id()),String.valueOf(dataArray.get(j).getLocalid())});
						}
				}
					
					
					
					recordData.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally
			{
				recordData.endTransaction();
			}
		}else
		{
			Log.i(TAG, "无大任务返回数据对象");
		}
	}
	/********************修改类网络请求返回的********************/
	/**
	 * 修改task数据中，LOCALID的单个状态值
	 * @param taskLocailId
	 * @param status
	 */
	private void alterEditDataTaskStatus(int taskLocailId, String status) {
		// Rows at status 1 are left alone, so marking an edit (2) or clearing it (0) never
		// overrides a pending delete.
		String editSql = "UPDATE ts_class_task SET status=?  WHERE localid=? and status<>1";
		recordData.execSQL(editSql,new String[]{status,String.valueOf(taskLocailId)});
	}
	/**
	 * 修改task数据中，LOCALID的单个状态值（删除）
	 * @param taskLocailId
	 * @param status
	 */
	private void alterDeleteDataTaskStatus(int taskLocailId, String status) {
		// No status guard, so it always overwrites, which is what a delete mark needs.
		String deleteSql = "UPDATE ts_class_task SET status=?  WHERE localid=?";
		recordData.execSQL(deleteSql,new String[]{status,String.valueOf(taskLocailId)});
	}
	/**
	 * 修改task数据中，ID的单个状态值
	 * @param id
	 * @param status
	 */
	private void alterDeleteTaskStatus(String id, String status) {
		// Keyed on server id; used with "1" to mark a delete and with "0" to clear an edit after a
		// successful request.
		String deleteSql = "UPDATE ts_class_task SET status=?  WHERE id=? ";
		recordData.execSQL(deleteSql,new String[]{status,id});
	}
	/**
	 * 更新指定localid的link状态
	 * @param localId
	 * @param status
	 */
	private void alterDataLinkStatusForLink(int localId, String status) {
		// Targets one link row by its localid.
		String sqlLink = "UPDATE ts_class_task_link SET status=?  WHERE localid=? ";
		recordData.execSQL(sqlLink,new String[]{status,String.valueOf(localId)});
	}
	/**
	 * 修改删除的LINK表
	 * @param taskId
	 * @param status
	 */
	private void alterDeleteLinkStatusForLink(String taskId,String status) {
		// Matches links where the given server id is either child or parent; the values are joined
		// straight into the SQL, so taskId has to be numeric text.
		String sqlLink = "UPDATE ts_class_task_link SET status="+status+"  WHERE task_id="+taskId+" or parent_task_id= "+taskId;
		recordData.execSQL(sqlLink);
	}
	/**
	 * 修改修改的link表
	 * @param taskLocalId
	 * @param status
	 */
	private void alterEditLinkStatusForLink(int taskLocalId, String status) {
		// Matches links where the task is child or parent by localid, skipping rows already at
		// status 1.
		String sqlLink = "UPDATE ts_class_task_link SET status="+status+"  WHERE (task_localid="+(taskLocalId)+" or parent_task_localid= "+(taskLocalId)+") and status<>1";
		recordData.execSQL(sqlLink);
	}
	/**
	 * 删除的link数据
	 * @param taskLocalId
	 * @param status
	 */
	private void alterDeleteLinkStatusForLink(int taskLocalId,String status) {
		// Like the version above, but without the status guard, so it can set the delete mark on
		// any matching link.
		String sqlLink = "UPDATE ts_class_task_link SET status="+status+"  WHERE task_localid="+(taskLocalId)+" or parent_task_localid= "+(taskLocalId);
		recordData.execSQL(sqlLink);
	}


	/**
	 * 添加大任务——需要注明type
     * 大任务结构
     */
	 class bigTaskMode {
		/**
		 * Pairs one big task's upload map with its link list so both can be handed to
		 * DoAddClassTask together.
		 */
		private Map<String, String> taskMap;// 班任务信息
		/**
		 * Each entry holds a link's localid, task_id, orders, parent_task_localid and task_localid
		 * as strings.
		 */
		private List<Map<String, String>> linkArray;// 相关连接link的ID集合

		public Map<String, String> getTaskMap() {
			return taskMap;
		}

		public void setTaskMap(Map<String, String> taskMap) {
			this.taskMap = taskMap;
		}

		public List<Map<String, String>> getLinkArray() {
			return linkArray;
		}

		public void setLinkArray(List<Map<String, String>> linkArray) {
			this.linkArray = linkArray;
		}

	}
	 /**
	  * 
	  * 添加任务回调
	  *
	  */
	public interface AddBoundTaskCallBack{
		/**
		 * flag is false when any upload in the batch failed; an empty batch in addLittleBoundTask
		 * reports true.
		 */
		public void OnFinish( boolean flag);
	}
	/**
	 * 修改任务回调
	 *
	 */
    public interface EditBoundTaskCallBack{
	/**
	 * Carries no result; editBoundTask and editBoundLink call it after success, failure or an
	 * empty selection alike.
	 */
	public void OnFinish();
    }
}
