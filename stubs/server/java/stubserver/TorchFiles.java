/* Part of the stub server (see StubServer): /torch.api/file/..., the torch API's files: those uploaded to it, and
 * the categories' images from the data folder file/. */
package stubserver;

public class TorchFiles implements StubServer.Route {
	private final TorchApi torch;

	TorchFiles(TorchApi torch) {
		this.torch = torch;
	}

	@Override
	public Object handle(StubServer.Request request) throws Exception {
		String path = request.path.substring("/torch.api".length());
		byte[] uploaded = torch.files.get(path);
		return uploaded != null ? uploaded : StubServer.data(path.substring(1));
	}
}
