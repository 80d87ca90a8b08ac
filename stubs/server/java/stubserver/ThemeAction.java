/* Part of the stub server (see StubServer): /torch.api/html/theme.action, the forum's video uploads. Each video is
 * kept under /file/video/<n>.mp4. The stand-in grabs no frame from it: its thumbnail /file/video/<n>.png is the
 * placeholder image video-thumbnail.png. */
package stubserver;

public class ThemeAction implements StubServer.Route {
	private final TorchApi torch;
	private int lastVideo;

	ThemeAction(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public synchronized Object handle(StubServer.Request request) throws Exception {
		if ("uploadVideo".equals(request.param("method"))) {
			byte[] video = request.files.get("file");
			if (video == null) {
				return "{\"type\":\"-1\"}";
			}
			String name = "/file/video/" + (++lastVideo);
			torch.files.put(name + ".mp4", video);
			torch.files.put(name + ".png", StubServer.data("video-thumbnail.png"));
			return "{\"type\":\"1\",\"response\":{\"path\":\"" + name + ".mp4\",\"thumbnail\":\"" + name + ".png\"}}";
		}
		return null;
	}
}
