/* Stand-in for the chat service (a messaging server; the first commit names no SDK): keeps each conversation between
 * two accounts in memory, its messages in the order they were sent. */
package chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatService {
	private static final Map<String, List<Message>> conversations = new ConcurrentHashMap<String, List<Message>>();

	/** one message: who sent it, and its text */
	public static class Message {
		public final String from;
		public final String text;

		Message(String from, String text) {
			this.from = from;
			this.text = text;
		}
	}

	private static String key(String one, String other) {
		return one.compareTo(other) < 0 ? one + "|" + other : other + "|" + one;
	}

	public static synchronized void sendMessage(String from, String to, String text) {
		List<Message> conversation = conversations.get(key(from, to));
		if (conversation == null) {
			conversation = new ArrayList<Message>();
			conversations.put(key(from, to), conversation);
		}
		conversation.add(new Message(from, text));
	}

	/** the messages between the two accounts, oldest first */
	public static synchronized List<Message> getConversation(String one, String other) {
		List<Message> conversation = conversations.get(key(one, other));
		return conversation == null ? new ArrayList<Message>() : new ArrayList<Message>(conversation);
	}
}
