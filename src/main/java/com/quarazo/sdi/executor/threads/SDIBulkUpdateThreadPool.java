/*
 * Holds one process-wide fixed-size executor, created on first request with a size read from the
 * thread-pool properties. Double-checked locking on a shared lock object with a volatile field
 * lets concurrent first callers build only one pool; the shutdown method stops that pool if it
 * exists.
 */
package com.quarazo.sdi.executor.threads;

import com.brivonix.util.ApplicationUtil;

import java.util.Objects;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SDIBulkUpdateThreadPool {

  private static Object mutex = new Object();
  private static volatile ExecutorService sdiPoolInstance = null;
  public static final Logger logger = LogManager.getLogger(SDIBulkUpdateThreadPool.class);

  private SDIBulkUpdateThreadPool() {}

  public static ExecutorService getPoolObject() {
    Properties threadPoolProps = ApplicationUtil.getSDIThreadPoolProperties();
    ExecutorService pool = sdiPoolInstance;
    if (Objects.isNull(pool)) {
      synchronized (mutex) {
        pool = sdiPoolInstance;
        if (pool == null) {
          int poolSize = ApplicationUtil
              .parseInt(threadPoolProps.get("SDI_MAXIMUM_POOL_SIZE").toString().trim());
          // A parsed size of 0 falls back to 10 threads; a configured 4 gives 4 threads.
          ExecutorService exec = Executors.newFixedThreadPool(poolSize == 0 ? 10 : poolSize);
          pool = exec;
          sdiPoolInstance = exec;
        }
      }
    }
    return pool;
  }

  public static void shutdownSDIBulkUpdateThreadPool() {
    if (!Objects.isNull(sdiPoolInstance))
      sdiPoolInstance.shutdown();
  }
}
