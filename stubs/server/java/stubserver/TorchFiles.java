/* Part of the stub server (see StubServer): /torch.api/file/..., the torch API's files (the categories' images),
 * from the data folder file/. */
package stubserver;

public class TorchFiles implements StubServer.Route {

	@Override
	public Object handle(StubServer.Request request) throws Exception {
		return StubServer.data(request.path.substring("/torch.api/".length()));
	}
}
