/*
 * Subclasses put the request work in run; onNetworkNotAvailable does nothing unless it is
 * overridden.
 */
package com.belvatro.bonus.service;

public abstract class RequestAsyncTask {

    public abstract void run() throws ServiceException;

    public void onNetworkNotAvailable() {
    }


}
