/*
 * Runnable that finishes the activity owning the given ServiceEventReceiver when its handler runs
 * it.
 */
package unnamed;

class ReceiverFinisher implements Runnable{
    final ServiceEventReceiver receiver;

    ReceiverFinisher(ServiceEventReceiver receiver) {
        this.receiver=receiver;
    }
    @Override
    public void run() {
        receiver.owner.finish();
    }
}
