/* Part of the backend stand-in (see Backend): the endpoints of oa.library's shared services (OSS policy, uploads, H5 pages, files). */
package oa.stub;

class LibraryPart implements Backend.Part {

    @Override
    public void register(Backend backend) {
    }
}
