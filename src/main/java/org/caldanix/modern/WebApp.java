package org.caldanix.modern;

import java.net.InetSocketAddress;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.caldanix.encode.ChipSeq.ReleasedFlySelection;
import org.caldanix.encode.ChipSeq.ReleasedWormSelection;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves the ChIP-seq pages (the web folder org/caldanix/web on the class path) with Jetty on
 * localhost. As the application's listener (web.xml) it makes sure the released selections of
 * the species services are on disk, fetching them from the portal when missing, and starts the
 * services, which the pages reach as the application beans wormService and flyService.
 */
public class WebApp implements ServletContextListener {

	/** args: [port], 8080 by default */
	public static void main(String[] args) throws Exception {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.printf("Serving http://127.0.0.1:%d/\n", server.getURI().getPort());
		server.join();
	}

	/** the started server on 127.0.0.1 at the port; 0 takes a free one */
	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		WebAppContext app = new WebAppContext();
		app.setContextPath("/");
		app.setBaseResource(Resource.newResource(WebApp.class.getResource("/org/caldanix/web")));
		app.setParentLoaderPriority(true);
		app.setThrowUnavailableOnStartupException(true);
		server.setHandler(app);
		server.start();
		return server;
	}

	@Override
	public void contextInitialized(ServletContextEvent event) {
		try {
			WormService worm = wormService();
			FlyService fly = flyService();
			start(event.getServletContext(), "wormService", worm);
			start(event.getServletContext(), "flyService", fly);
		} catch (Exception exc) {
			throw new IllegalStateException(exc);
		}
	}

	/** the worm service, its released selection fetched from the portal when its folder is missing */
	static WormService wormService() throws Exception {
		WormService worm = new WormService();
		new ReleasedWormSelection(worm.jsonDir.getParentFile());
		return worm;
	}

	/** the fly service, its released selection fetched from the portal when its folder is missing */
	static FlyService flyService() throws Exception {
		FlyService fly = new FlyService();
		new ReleasedFlySelection(fly.jsonDir.getParentFile());
		return fly;
	}

	private static void start(ServletContext context, String name, SpeciesService service) {
		context.setAttribute(name, service);
		new Thread(service, name).start();
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
	}
}
