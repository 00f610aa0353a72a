// Stand-in for the RongCloud IM SDK (io.rong): the events the IM kit posts on its event bus.
package io.rong.imkit.model;

public class Event {
    /** Messages were deleted: conversation lists reload. */
    public static class MessageDeleteEvent {
        private final int[] messageIds;

        public MessageDeleteEvent(int... ids) {
            messageIds = ids;
        }

        public int[] getMessageIds() {
            return messageIds;
        }
    }
}
