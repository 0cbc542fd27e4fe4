/*
 * Declares the service-scoped component; its generated subclass implements inject for the one
 * service type, setting that service's injected fields.
 */
package app.di3;

import com.melmetro.visionvpn.base.core.OpenVPNService;

import dagger.hilt.internal.GeneratedComponent;

// What Hilt generates as ServiceC.
public abstract class ServiceComponent implements GeneratedComponent,
        dagger.hilt.android.components.ServiceComponent {
    public abstract void inject(OpenVPNService service);
}
