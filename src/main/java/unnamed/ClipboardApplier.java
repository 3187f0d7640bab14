package unnamed;

class ClipboardApplier implements Runnable {
    final PcSocketThread owner;
    final ClipboardMsg message;

    ClipboardApplier(final PcSocketThread pcSockThread, final ClipboardMsg clipboardMsg) {
        owner = pcSockThread;
        this.message = clipboardMsg;
    }

    @Override
    public void run() {
        ClipboardUtil.setClipboardText(message.text);
    }
}
