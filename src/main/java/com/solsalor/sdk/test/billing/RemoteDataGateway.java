/*
 * Reads and writes the simulated purchases and items that a remote billing service keeps for this
 * app, with the package name as the key. Each operation hands a connection callback to connect,
 * which calls the shared RemoteBillingServiceConnection on a new thread. When the connection is
 * made, the callback makes the remote call, wraps or unwraps the data and reports to the caller's
 * callback. A timeout is reported as a TimeoutException. Errors from the remote call go through
 * handleError, which prints the stack trace when no callback was given.
 */
package com.solsalor.sdk.test.billing;

import android.content.Context;

import com.solsalor.sdk.test.service.billing.FlexionSdkTestBillingApi;

import java.util.concurrent.TimeoutException;

class RemoteDataGateway {

    private final Context context;
    private final SignatureService signatureService;

    RemoteDataGateway(Context context, SignatureService signatureService) {
        this.context = context;
        this.signatureService = signatureService;
    }

    /**
     * The package name identifies this app to the remote service in every call.
     */
    String getAppId() {
        return context.getPackageName();
    }

    void getRemotePurchasesData(final IRemotePurchasesDataCallback getPurchaseCallback) {
        log("calling getRemotePurchasesData...");
        connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {

            @Override
            public void onTimeout() {
                getPurchaseCallback.onError(new TimeoutException("Connection to remote test app timed out!"));
            }

            @Override
            public void onConnected(FlexionSdkTestBillingApi billingService) {
                try {
                    // The raw remote purchases are wrapped together with signatureService.
                    final SimulatedPurchasesDataRemote data = new SimulatedPurchasesDataRemote(
                            billingService.getPurchases(getAppId()), signatureService);
                    log("getRemotePurchasesData - success! remote app returned :[" + data + "]");

                    if (getPurchaseCallback != null) {
                        getPurchaseCallback.onSuccess(data);
                    }
                } catch (Exception e) {
                    log("getRemotePurchasesData - failed! remote call failed due to: " + e.getMessage());
                    handleError(getPurchaseCallback, e);
                }
            }
        });
    }

    /**
     * Converts the data to parcelable purchases before sending it. On success the callback gets
     * back the same remoteData object that was passed in, not a copy re-read from the service.
     */
    void setRemotePurchasesData(final SimulatedPurchasesDataRemote remoteData, final IRemotePurchasesDataCallback setPurchaseCallback) {
        log("calling setRemotePurchasesData([" + remoteData + "])");
        connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {

            @Override
            public void onTimeout() {
                // Here a null callback on timeout is simply skipped.
                if (setPurchaseCallback != null) {
                    setPurchaseCallback.onError(new TimeoutException("Connection to remote test app timed out!"));
                }
            }

            @Override
            public void onConnected(FlexionSdkTestBillingApi billingService) {

                try {
                    billingService.setPurchases(getAppId(), remoteData.toParcelablePurchases());
                    log("setRemotePurchasesData - success!");

                    if (setPurchaseCallback != null) {
                        setPurchaseCallback.onSuccess(remoteData);
                    }
                } catch (Exception e) {
                    log("setRemotePurchasesData - failed! due to: " + e.getMessage());
                    handleError(setPurchaseCallback, e);
                }
            }
        });
    }

    /**
     * Fetches the app's simulated items and wraps the result in SimulatedItemsDataRemote.
     */
    void getRemoteItemsData(final IRemoteItemsDataCallback getItemsCallback) {
        log("calling getRemoteItemsData...");
        connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {

            @Override
            public void onTimeout() {
                getItemsCallback.onError(new TimeoutException("Connection to remote test app timed out!"));
            }

            @Override
            public void onConnected(FlexionSdkTestBillingApi billingService) {
                try {
                    final SimulatedItemsDataRemote data = new SimulatedItemsDataRemote(billingService.getItems(getAppId()));
                    log("getRemoteItemsData - success! remote app returned :[" + data + "]");

                    if (getItemsCallback != null) {
                        getItemsCallback.onSuccess(data);
                    }
                } catch (Exception e) {
                    log("getRemoteItemsData - failed! remote call failed due to: " + e.getMessage());
                    handleError(getItemsCallback, e);
                }
            }
        });
    }

    /**
     * Sends the items as parcelables; on success the callback receives the remoteData it was
     * given.
     */
    void setRemoteItemsData(final SimulatedItemsDataRemote remoteData, final IRemoteItemsDataCallback setItemsCallback) {
        log("calling setRemoteItemsData([" + remoteData + "])");
        connect(new AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi>() {

            @Override
            public void onTimeout() {
                setItemsCallback.onError(new TimeoutException("Connection to remote test app timed out!"));
            }

            @Override
            public void onConnected(FlexionSdkTestBillingApi billingService) {
                try {
                    billingService.setItems(getAppId(), remoteData.toParcelableItems());
                    log("setRemoteItemsData - success!");

                    if (setItemsCallback != null) {
                        setItemsCallback.onSuccess(remoteData);
                    }
                } catch (Exception e) {
                    log("setRemoteItemsData - failed! due to: " + e.getMessage());
                    handleError(setItemsCallback, e);
                }
            }
        });
    }

    /**
     * Any exception from a remote call ends here, including one thrown by the success callback
     * itself, since that call sits inside the same try block.
     */
    private void handleError(IRemoteDataErrorCallback callback, Exception exception) {
        if (callback != null) {
            callback.onError(exception);
        } else {
            exception.printStackTrace();
        }
    }

    /**
     * Connecting runs on a fresh thread for each operation, so the calling thread does not wait
     * for the connection to be made.
     */
    private void connect(final AbsRemoteServiceConnection.IRemoteConnection<FlexionSdkTestBillingApi> remoteConnection) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                RemoteBillingServiceConnection.getInstance(context).connect(remoteConnection);
            }
        }).start();
    }

    /**
     * Closes the connection shared through RemoteBillingServiceConnection.getInstance(context).
     */
    public void closeConnection() {
        RemoteBillingServiceConnection connection = RemoteBillingServiceConnection.getInstance(context);
        connection.closeConnection();
    }

    /**
     * Adds a fixed prefix so the gateway's messages can be told apart in the test log.
     */
    private static void log(String str) {
        FSdkTestLog.debug("Flexion Test Remote-gateway: " + str);
    }

    /**
     * A shared base type for both callback kinds, so handleError can report an error through
     * either one.
     */
    private interface IRemoteDataErrorCallback {

        void onError(Exception exception);
    }

    interface IRemoteItemsDataCallback extends IRemoteDataErrorCallback {

        void onSuccess(SimulatedItemsDataRemote itemsDataRemote);
    }

    interface IRemotePurchasesDataCallback extends IRemoteDataErrorCallback {

        void onSuccess(SimulatedPurchasesDataRemote purchasesDataRemote);
    }
}
