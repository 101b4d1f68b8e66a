/*
 * Holds HTTP status codes as named int constants grouped by class: 1xx informational, 2xx success,
 * 3xx redirection, 4xx client error, 5xx server error. There is no lookup or reverse mapping;
 * callers compare response codes against these values directly. Several entries are non-standard
 * codes used by particular servers or proxies rather than the core specification.
 */
package com.ixtaro.lib_base.net;

/**
 * Every member is a static final int compile-time constant, so Java copies the values into calling
 * classes when they compile, and changing one means recompiling its users.
 */
public class HTTPCode {
    public static final int RES_CODE_CONTINUE = 100;
    public static final int RES_CODE_SWITCHING = 101;
    public static final int RES_CODE_PROCESSING = 102;

    /**
     * BaseResponse keeps its own CODE_OK of the same value; the two are not linked, so editing one
     * leaves the other as is.
     */
    public static final int RES_CODE_OK = 200;
    public static final int RES_CODE_CREATED = 201;
    public static final int RES_CODE_ACCEPTED = 202;
    public static final int RES_CODE_NON_AUTHORITATIVE = 203;
    public static final int RES_CODE_NO_CONTENT = 204;
    public static final int RES_CODE_RESET_CONTENT = 205;
    public static final int RES_CODE_PARTIAL = 206;
    public static final int RES_CODE_MULTI_STATUS = 207;
    public static final int RES_CODE_ALREADY_REPORTED = 208;
    public static final int RES_CODE_IM_USED = 226;

    public static final int RES_CODE_MULTIPLE_CHOICES = 300;
    public static final int RES_CODE_MOVED_PERMANENTLY = 301;
    public static final int RES_CODE_FOUND = 302;
    public static final int RES_CODE_SEE_OTHER = 303;
    public static final int RES_CODE_NOT_MODIFIED = 304;
    public static final int RES_CODE_USE_PROXY = 305;
    /**
     * 306 is reserved and no longer used by current HTTP.
     */
    public static final int RES_CODE_SWITCH_PROXY = 306;
    public static final int RES_CODE_TEMPORARY_REDIRECT = 307;
    public static final int RES_CODE_PERMANENT_REDIRECT = 308;

    public static final int RES_CODE_BAD_REQUEST = 400;
    public static final int RES_CODE_UNAUTHORIZED = 401;
    public static final int RES_CODE_PAYMENT_REQUIRED = 402;
    public static final int RES_CODE_FORBIDDEN = 403;
    public static final int RES_CODE_NOT_FOUND = 404;
    public static final int RES_CODE_METHOD_NOT_ALLOWED = 405;
    public static final int RES_CODE_NOT_ACCEPTABLE = 406;
    public static final int RES_CODE_PROXY_AUTHENTICATION_REQUIRED = 407;
    public static final int RES_CODE_REQUEST_TIMEOUT = 408;
    public static final int RES_CODE_CONFLICT = 409;
    public static final int RES_CODE_GONE = 410;
    public static final int RES_CODE_LENGTH_REQUIRED = 411;
    public static final int RES_CODE_PRECONDITION_FAILED = 412;
    public static final int RES_CODE_REQUEST_ENTITY_TOO_LARGE = 413;
    public static final int RES_CODE_REQUEST_URI_TOO_LONG = 414;
    public static final int RES_CODE_UNSUPPORTED_MEDIA_TYPE = 415;
    public static final int RES_CODE_REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public static final int RES_CODE_EXPECTATION_FAILED = 417;
    public static final int RES_CODE_TEAPOT = 418;
    /**
     * 419 here, and 420 below, are not registered statuses and vary in meaning between servers.
     */
    public static final int RES_CODE_AUTHENTICATION_TIMEOUT = 419;

    public static final int RES_CODE_METHOD_FAILURE = 420;
    public static final int RES_CODE_UNPROCESSABLE_ENTITY = 422;
    public static final int RES_CODE_LOCKED = 423;
    public static final int RES_CODE_FAILED_DEPENDENCY = 424;
    public static final int RES_CODE_UNORDERED_COLLECTION = 425;
    public static final int RES_CODE_UPGRADE_REQUIRED = 426;
    public static final int RES_CODE_PRECONDITION_REQUIRED = 428;
    public static final int RES_CODE_TOO_MANY_REQUESTS = 429;
    public static final int RES_CODE_REQUEST_HEADER_FIELDS_TOO_LARGE = 431;
    /**
     * 444 and 449 are server-specific extensions, not registered statuses.
     */
    public static final int RES_CODE_NO_RESPONSE = 444;
    public static final int RES_CODE_RETRY_WITH = 449;
    public static final int RES_CODE_UNAVAILABLE_FOR_LEGAL_REASONS = 451;

    /**
     * The 494 to 499 range holds server-specific client-side errors; none are registered statuses.
     */
    public static final int RES_CODE_REQUEST_HEADER_TOO_LARGE = 494;
    public static final int RES_CODE_CERT_ERROR = 495;
    public static final int RES_CODE_NO_CERT = 496;
    public static final int RES_CODE_HTTP_TO_HTTPS = 497;
    public static final int RES_CODE_TOKEN_EXPIRED = 498;
    public static final int RES_CODE_CLIENT_CLOSED_REQUEST = 499;

    /**
     * 440 and 450 sit after 499 although numerically lower; as plain constants their order in the
     * class has no effect.
     */
    public static final int RES_CODE_LOGIN_TIMEOUT = 440;
    public static final int RES_CODE_BLOCKED_BY_WINDOWS_PARENTAL_CONTROLS = 450;
    public static final int RES_CODE_INTERNAL_SERVER_ERROR = 500;
    public static final int RES_CODE_NOT_IMPLEMENTED = 501;
    public static final int RES_CODE_BAD_GATEWAY = 502;
    public static final int RES_CODE_SERVICE_UNAVAILABLE = 503;
    public static final int RES_CODE_GATEWAY_TIMEOUT = 504;
    public static final int RES_CODE_HTTP_VERSION_NOT_SUPPORTED = 505;

    public static final int RES_CODE_VARIANT_ALSO_NEGOTIATES = 506;
    public static final int RES_CODE_INSUFFICIENT_STORAGE = 507;
    public static final int RES_CODE_LOOP_DETECTED = 508;
    /**
     * 509 is server-specific; 506, 507, 508, 510 and 511 are registered.
     */
    public static final int RES_CODE_BANDWIDTH_LIMIT_EXCEEDED = 509;
    public static final int RES_CODE_NOT_EXTENDED = 510;
    public static final int RES_CODE_NETWORK_AUTHENTICATION_REQUIRED = 511;

    /**
     * 598 and 599 are not registered; some proxies use them for upstream read and connect
     * timeouts.
     */
    public static final int RES_CODE_NETWORK_READ_TIMEOUT_ERROR = 598;
    public static final int RES_CODE_NETWORK_CONNECT_TIMEOUT_ERROR = 599;
}
