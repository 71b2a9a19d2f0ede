// Stand-in for the native imgdb library: a small working replacement written for this project from
// its callers (imgdbJNI.java) and ../shared/imgdb-api.md. It keeps the databases in memory, decodes
// images with stb_image (Debian's libstb-dev) and signs them with a Haar wavelet transform.
#include <jni.h>
#include <stb/stb_image.h>
#include <algorithm>
#include <climits>
#include <cmath>
#include <cstdint>
#include <cstdio>
#include <cstring>
#include <map>
#include <set>
#include <string>
#include <tuple>
#include <vector>

typedef long imageId;
typedef std::vector<int> IntVector;
typedef std::vector<long> LongIntVector;
typedef std::vector<double> DoubleVector;
struct clustersStruct { imageId id; LongIntVector imgIds; double diameter; };
typedef std::vector<clustersStruct> ClusterVector;

enum { SIDE = 128, NSIG = 40 };
struct Image { int width, height; double avgl[3]; int sig[3][NSIG]; std::set<int> kws; };
typedef std::map<imageId, Image> Db;
static std::map<int, Db> dbs;

#define JF(ret, name, ...) extern "C" JNIEXPORT ret JNICALL \
  Java_net_zaltedex_imgdb_core_imgdbJNI_##name(JNIEnv *env, jclass, ##__VA_ARGS__)
#define PTR(T, p) ((T *) (intptr_t) (p))
#define RET(p) ((jlong) (intptr_t) (p))

template <class V> typename V::value_type &at(JNIEnv *env, V *v, jint i) {
  static typename V::value_type none;
  if (i >= 0 && i < (jint) v->size()) return (*v)[i];
  env->ThrowNew(env->FindClass("java/lang/IndexOutOfBoundsException"), "vector index out of range");
  return none;
}

#define VECTOR(Name) \
  JF(jlong, new_1##Name##_1_1SWIG_10) { return RET(new Name()); } \
  JF(jlong, new_1##Name##_1_1SWIG_11, jlong n) { return RET(new Name(n)); } \
  JF(jlong, Name##_1size, jlong p, jobject) { return PTR(Name, p)->size(); } \
  JF(jlong, Name##_1capacity, jlong p, jobject) { return PTR(Name, p)->capacity(); } \
  JF(void, Name##_1reserve, jlong p, jobject, jlong n) { PTR(Name, p)->reserve(n); } \
  JF(jboolean, Name##_1isEmpty, jlong p, jobject) { return PTR(Name, p)->empty(); } \
  JF(void, Name##_1clear, jlong p, jobject) { PTR(Name, p)->clear(); } \
  JF(void, delete_1##Name, jlong p) { delete PTR(Name, p); }
#define ELEMENTS(Name, JT) \
  JF(void, Name##_1add, jlong p, jobject, JT x) { PTR(Name, p)->push_back(x); } \
  JF(JT, Name##_1get, jlong p, jobject, jint i) { return at(env, PTR(Name, p), i); } \
  JF(void, Name##_1set, jlong p, jobject, jint i, JT x) { at(env, PTR(Name, p), i) = x; }

VECTOR(IntVector) ELEMENTS(IntVector, jint)
VECTOR(LongIntVector) ELEMENTS(LongIntVector, jint)
VECTOR(DoubleVector) ELEMENTS(DoubleVector, jdouble)
VECTOR(ClusterVector)
JF(void, ClusterVector_1add, jlong p, jobject, jlong x, jobject) {
  PTR(ClusterVector, p)->push_back(*PTR(clustersStruct, x));
}
JF(jlong, ClusterVector_1get, jlong p, jobject, jint i) { return RET(&at(env, PTR(ClusterVector, p), i)); }
JF(void, ClusterVector_1set, jlong p, jobject, jint i, jlong x, jobject) {
  at(env, PTR(ClusterVector, p), i) = *PTR(clustersStruct, x);
}

JF(jlong, new_1clustersStruct) { return RET(new clustersStruct()); }
JF(void, delete_1clustersStruct, jlong p) { delete PTR(clustersStruct, p); }
JF(void, clustersStruct_1id_1set, jlong p, jobject, jlong v) { PTR(clustersStruct, p)->id = *PTR(imageId, v); }
JF(jlong, clustersStruct_1id_1get, jlong p, jobject) { return RET(&PTR(clustersStruct, p)->id); }
JF(void, clustersStruct_1imgIds_1set, jlong p, jobject, jlong v, jobject) {
  PTR(clustersStruct, p)->imgIds = *PTR(LongIntVector, v);
}
JF(jlong, clustersStruct_1imgIds_1get, jlong p, jobject) { return RET(&PTR(clustersStruct, p)->imgIds); }
JF(void, clustersStruct_1diameter_1set, jlong p, jobject, jdouble v) { PTR(clustersStruct, p)->diameter = v; }
JF(jdouble, clustersStruct_1diameter_1get, jlong p, jobject) { return PTR(clustersStruct, p)->diameter; }

// ---- Databases and images

static Db *db(int dbId) {
  auto d = dbs.find(dbId);
  return d == dbs.end() ? nullptr : &d->second;
}

static Image *image(int dbId, imageId id) {
  Db *d = db(dbId);
  auto m = d ? d->find(id) : Db::iterator();
  return d && m != d->end() ? &m->second : nullptr;
}

// Haar transform of one row or column of SIDE values, `step` apart, in place.
static void haar(double *a, int step) {
  double t[SIDE];
  for (int n = SIDE; n > 1; n /= 2) {
    for (int i = 0; i < n / 2; i++) {
      t[i] = (a[2 * i * step] + a[(2 * i + 1) * step]) / M_SQRT2;
      t[n / 2 + i] = (a[2 * i * step] - a[(2 * i + 1) * step]) / M_SQRT2;
    }
    for (int i = 0; i < n; i++) a[i * step] = t[i];
  }
}

// Stores the decoded RGB pixels' signature into dbId under id; 1, or 0 without pixels or database.
static int store(int dbId, imageId id, unsigned char *px, int w, int h) {
  Db *d = db(dbId);
  if (!px || !d) return stbi_image_free(px), 0;
  Image m = { w, h };
  static double c[3][SIDE * SIDE];
  for (int y = 0; y < SIDE; y++)
    for (int x = 0; x < SIDE; x++) {
      unsigned char *p = px + 3 * ((long) y * h / SIDE * w + (long) x * w / SIDE);
      double r = p[0] / 255.0, g = p[1] / 255.0, b = p[2] / 255.0;
      c[0][y * SIDE + x] = 0.299 * r + 0.587 * g + 0.114 * b;
      c[1][y * SIDE + x] = 0.596 * r - 0.274 * g - 0.322 * b;
      c[2][y * SIDE + x] = 0.211 * r - 0.523 * g + 0.312 * b;
    }
  stbi_image_free(px);
  for (int ch = 0; ch < 3; ch++) {
    double *a = c[ch];
    for (int i = 0; i < SIDE; i++) haar(a + i * SIDE, 1);
    for (int i = 0; i < SIDE; i++) haar(a + i, SIDE);
    m.avgl[ch] = a[0] / SIDE;
    std::vector<int> idx(SIDE * SIDE - 1);
    for (int i = 1; i < SIDE * SIDE; i++) idx[i - 1] = i;
    std::partial_sort(idx.begin(), idx.begin() + NSIG, idx.end(),
                      [a](int i, int j) { return std::fabs(a[i]) > std::fabs(a[j]); });
    for (int k = 0; k < NSIG; k++) m.sig[ch][k] = a[idx[k]] < 0 ? -idx[k] : idx[k];
    std::sort(m.sig[ch], m.sig[ch] + NSIG);
  }
  (*d)[id] = m;
  return 1;
}

static std::string str(JNIEnv *env, jstring s) {
  if (!s) return "";
  const char *c = env->GetStringUTFChars(s, nullptr);
  std::string r(c);
  env->ReleaseStringUTFChars(s, c);
  return r;
}

JF(jint, addImage, jint dbId, jint id, jstring file) {
  int w, h, n;
  stbi_uc *px = stbi_load(str(env, file).c_str(), &w, &h, &n, 3);
  return store(dbId, id, px, w, h);
}
JF(jint, addImageBlob, jint dbId, jint id, jlong blob, jint length) {
  int w, h, n;
  stbi_uc *px = stbi_load_from_memory(PTR(stbi_uc, blob), length, &w, &h, &n, 3);
  return store(dbId, id, px, w, h);
}
JF(void, initDbase, jint dbId) { dbs[dbId]; }
JF(void, closeDbase) { dbs.clear(); }
JF(jint, resetdb, jint dbId) { Db *d = db(dbId); return d ? d->clear(), 1 : 0; }
JF(jint, destroydb, jint dbId) { return dbs.erase(dbId); }
JF(jboolean, removedb, jint dbId) { return dbs.erase(dbId); }
JF(jboolean, isValidDB, jint dbId) { return dbs.count(dbId); }
JF(jlong, getDBList) {
  IntVector *r = new IntVector();
  for (auto &d : dbs) r->push_back(d.first);
  return RET(r);
}
JF(jint, removeID, jint dbId, jint id) { Db *d = db(dbId); return d ? d->erase(id) : 0; }
JF(jboolean, isImageOnDB, jint dbId, jint id) { return image(dbId, id) != nullptr; }
JF(jint, getImgCount, jint dbId) { Db *d = db(dbId); return d ? d->size() : 0; }
JF(jlong, getImgIdList, jint dbId) {
  LongIntVector *r = new LongIntVector();
  if (Db *d = db(dbId))
    for (auto &m : *d) r->push_back(m.first);
  return RET(r);
}
JF(jint, getImageWidth, jint dbId, jint id) { Image *m = image(dbId, id); return m ? m->width : 0; }
JF(jint, getImageHeight, jint dbId, jint id) { Image *m = image(dbId, id); return m ? m->height : 0; }
JF(jlong, getImageAvgl, jint dbId, jint id) {
  Image *m = image(dbId, id);
  return RET(m ? new DoubleVector(m->avgl, m->avgl + 3) : new DoubleVector());
}

// ---- Similarity: weights of the average luminance (bin 0) and of matched coefficients by bin,
// photos then sketches, from Jacobs, Finkelstein and Salesin, "Fast Multiresolution Image Querying".
static const double WEIGHTS[2][3][6] = {
  {{4.04, 0.78, 0.46, 0.42, 0.41, 0.32}, {15.14, 0.92, 0.53, 0.26, 0.14, 0.07}, {22.62, 0.40, 0.63, 0.25, 0.15, 0.38}},
  {{5.00, 0.83, 1.01, 0.52, 0.47, 0.30}, {19.21, 1.26, 0.44, 0.53, 0.28, 0.14}, {34.37, 0.36, 0.45, 0.14, 0.18, 0.27}}};

struct Query { const int *sig[3]; const double *avgl; };
static Query query(const Image &m) { return {{m.sig[0], m.sig[1], m.sig[2]}, m.avgl}; }

// Distance of t from q, lower is closer; `shared` is set when they share a signature index.
static double distance(const Query &q, const Image &t, int sketch, bool avglOnly = false, bool *shared = nullptr) {
  double d = 0;
  for (int c = 0; c < 3; c++) {
    const double *w = WEIGHTS[sketch != 0][c];
    d += w[0] * std::fabs(q.avgl[c] - t.avgl[c]);
    for (int k = 0; k < NSIG && !avglOnly; k++)
      if (std::binary_search(t.sig[c], t.sig[c] + NSIG, q.sig[c][k])) {
        int i = std::abs(q.sig[c][k]);
        d -= w[std::min(std::max(i / SIDE, i % SIDE), 5)];
        if (shared) *shared = true;
      }
  }
  return d;
}

// Whether m passes the keyword filter: all of kws for join 1, else any of them; empty kws keeps all.
static bool keep(const Image &m, const IntVector &kws, int join) {
  size_t held = 0;
  for (int k : kws) held += m.kws.count(k);
  return kws.empty() || (join == 1 ? held == kws.size() : held > 0);
}

static const IntVector &keywords(jlong p) {
  static const IntVector none;
  return p ? *PTR(IntVector, p) : none;
}

static std::vector<imageId> filtered(int dbId, const IntVector &kws, int join) {
  std::vector<imageId> r;
  if (Db *d = db(dbId))
    for (auto &e : *d)
      if (keep(e.second, kws, join)) r.push_back(e.first);
  return r;
}

// `id, distance` pairs of the filtered images, closest first (the image `self` first among equals).
static jlong rank(int dbId, const Query &q, int numres, int sketch, bool fast, imageId self,
                  const IntVector &kws = keywords(0), int join = 0) {
  std::vector<std::tuple<double, bool, imageId>> r;
  for (imageId id : filtered(dbId, kws, join)) {
    bool shared = false;
    double d = distance(q, *image(dbId, id), sketch, false, &shared);
    if (shared || !fast) r.emplace_back(d, id != self, id);
  }
  std::sort(r.begin(), r.end());
  DoubleVector *v = new DoubleVector();
  for (size_t i = 0; i < r.size() && (long) i < numres; i++)
    v->push_back(std::get<2>(r[i])), v->push_back(std::get<0>(r[i]));
  return RET(v);
}

static jlong rankId(int dbId, imageId id, int numres, bool fast, const IntVector &kws = keywords(0), int join = 0) {
  Image *m = image(dbId, id);
  return m ? rank(dbId, query(*m), numres, 0, fast, id, kws, join) : RET(new DoubleVector());
}

JF(jlong, queryImgID, jint dbId, jint id, jint numres) { return rankId(dbId, id, numres, false); }
JF(jlong, queryImgIDFast, jint dbId, jint id, jint numres) { return rankId(dbId, id, numres, true); }
JF(jlong, queryImgData, jint dbId, jlong sig1, jlong sig2, jlong sig3, jlong avgl, jint numres, jint sketch) {
  Query q = {{PTR(int, sig1), PTR(int, sig2), PTR(int, sig3)}, PTR(double, avgl)};
  return rank(dbId, q, numres, sketch, false, LONG_MIN);
}
JF(jdouble, calcDiff, jint dbId, jint id1, jint id2) {
  Image *a = image(dbId, id1), *b = image(dbId, id2);
  return a && b ? distance(query(*a), *b, 0) : 0;
}
JF(jdouble, calcAvglDiff, jint dbId, jint id1, jint id2) {
  Image *a = image(dbId, id1), *b = image(dbId, id2);
  return a && b ? distance(query(*a), *b, 0, true) : 0;
}

// ---- Persistence: "IMGDB1", then per database its id (savealldbs only), image count and images.

static const char MAGIC[] = "IMGDB1";

static bool writeDb(FILE *f, Db &d) {
  long n = d.size();
  bool ok = fwrite(&n, sizeof n, 1, f) == 1;
  for (auto &e : d) {
    Image &m = e.second;
    std::vector<int> kws(m.kws.begin(), m.kws.end());
    long nk = kws.size();
    ok = ok && fwrite(&e.first, sizeof e.first, 1, f) && fwrite(&m.width, sizeof(int), 2, f) == 2 &&
         fwrite(m.avgl, sizeof m.avgl, 1, f) && fwrite(m.sig, sizeof m.sig, 1, f) &&
         fwrite(&nk, sizeof nk, 1, f) && fwrite(kws.data(), sizeof(int), nk, f) == (size_t) nk;
  }
  return ok;
}

static bool readDb(FILE *f, Db &d) {
  long n;
  if (fread(&n, sizeof n, 1, f) != 1 || n < 0) return false;
  while (n--) {
    imageId id;
    Image m;
    long nk;
    if (!fread(&id, sizeof id, 1, f) || fread(&m.width, sizeof(int), 2, f) != 2 ||
        !fread(m.avgl, sizeof m.avgl, 1, f) || !fread(m.sig, sizeof m.sig, 1, f) ||
        !fread(&nk, sizeof nk, 1, f) || nk < 0)
      return false;
    for (int kw; nk--; m.kws.insert(kw))
      if (!fread(&kw, sizeof kw, 1, f)) return false;
    d[id] = m;
  }
  return true;
}

static FILE *openDb(JNIEnv *env, jstring file, bool write) {
  FILE *f = fopen(str(env, file).c_str(), write ? "wb" : "rb");
  char magic[sizeof MAGIC];
  if (f && (write ? !fwrite(MAGIC, sizeof MAGIC, 1, f)
                  : !fread(magic, sizeof magic, 1, f) || memcmp(magic, MAGIC, sizeof MAGIC)))
    fclose(f), f = nullptr;
  return f;
}

JF(jint, savedb, jint dbId, jstring file) {
  Db *d = db(dbId);
  FILE *f = d ? openDb(env, file, true) : nullptr;
  bool ok = f && writeDb(f, *d);
  return f && !fclose(f) && ok;
}
JF(jint, loaddb, jint dbId, jstring file) {
  FILE *f = openDb(env, file, false);
  Db d;
  bool ok = f && readDb(f, d);
  if (f) fclose(f);
  if (ok) dbs[dbId] = d;
  return ok;
}
JF(jint, savealldbs, jstring file) {
  FILE *f = openDb(env, file, true);
  long n = dbs.size();
  bool ok = f && fwrite(&n, sizeof n, 1, f);
  for (auto &d : dbs) ok = ok && fwrite(&d.first, sizeof d.first, 1, f) && writeDb(f, d.second);
  return f && !fclose(f) && ok ? n : 0;
}
JF(jint, loadalldbs, jstring file) {
  FILE *f = openDb(env, file, false);
  std::map<int, Db> read;
  long n = 0;
  bool ok = f && fread(&n, sizeof n, 1, f);
  for (long i = 0; ok && i < n; i++) {
    int id;
    ok = fread(&id, sizeof id, 1, f) && readDb(f, read[id]);
  }
  if (f) fclose(f);
  if (!ok) return 0;
  for (auto &d : read) dbs[d.first] = d.second;
  return read.size();
}

// ---- Keywords

JF(jboolean, addKeywordImg, jint dbId, jint id, jint kw) {
  Image *m = image(dbId, id);
  return m && (m->kws.insert(kw), true);
}
JF(jboolean, addKeywordsImg, jint dbId, jint id, jlong kws, jobject) {
  Image *m = image(dbId, id);
  if (m) m->kws.insert(keywords(kws).begin(), keywords(kws).end());
  return m != nullptr;
}
JF(jboolean, removeKeywordImg, jint dbId, jint id, jint kw) {
  Image *m = image(dbId, id);
  return m && m->kws.erase(kw);
}
JF(jboolean, removeAllKeywordImg, jint dbId, jint id) {
  Image *m = image(dbId, id);
  if (m) m->kws.clear();
  return m != nullptr;
}
JF(jlong, getKeywordsImg, jint dbId, jint id) {
  Image *m = image(dbId, id);
  return RET(m ? new IntVector(m->kws.begin(), m->kws.end()) : new IntVector());
}
JF(jlong, queryImgIDKeywords, jint dbId, jint id, jint numres, jint join, jlong kws, jobject) {
  return rankId(dbId, id, numres, false, keywords(kws), join);
}
JF(jlong, queryImgIDFastKeywords, jint dbId, jint id, jint numres, jint join, jlong kws, jobject) {
  return rankId(dbId, id, numres, true, keywords(kws), join);
}
JF(jlong, getAllImgsByKeywords, jint dbId, jint numres, jint join, jlong kws, jobject) {
  std::vector<imageId> ids = filtered(dbId, keywords(kws), join);
  ids.resize(std::min<long>(ids.size(), std::max(numres, 0)));
  return RET(new LongIntVector(ids.begin(), ids.end()));
}
JF(jdouble, getKeywordsVisualDistance, jint dbId, jint distanceType, jlong kws, jobject) {
  std::vector<imageId> ids = filtered(dbId, keywords(kws), 1);
  double sum = 0;
  for (size_t i = 0; i < ids.size(); i++)
    for (size_t j = i + 1; j < ids.size(); j++)
      sum += distance(query(*image(dbId, ids[i])), *image(dbId, ids[j]), 0, distanceType == 0);
  return ids.size() < 2 ? 0 : sum / (ids.size() * (ids.size() - 1) / 2);
}
JF(jlong, getKeywordsPopular, jint dbId, jint numres) {
  std::map<int, int> count;
  if (Db *d = db(dbId))
    for (auto &e : *d)
      for (int k : e.second.kws) count[k]--;  // negative, so that the most held sort first
  std::vector<std::pair<int, int>> byCount;
  for (auto &c : count) byCount.emplace_back(c.second, c.first);
  std::sort(byCount.begin(), byCount.end());
  IntVector *r = new IntVector();
  for (size_t i = 0; i < byCount.size() && (long) i < numres; i++) r->push_back(byCount[i].second);
  return RET(r);
}

// ---- Clusters: farthest-point seeds, then each image to its nearest seed.

// How far b is from a: a's distance of b less a's distance of itself, so 0 for a itself.
static double apart(int dbId, imageId a, imageId b) {
  Query q = query(*image(dbId, a));
  return distance(q, *image(dbId, b), 0) - distance(q, *image(dbId, a), 0);
}

static size_t nearest(int dbId, const std::vector<imageId> &seeds, imageId id, double &d) {
  size_t best = 0;
  d = INFINITY;
  for (size_t s = 0; s < seeds.size(); s++) {
    double a = apart(dbId, seeds[s], id);
    if (a < d) d = a, best = s;
  }
  return best;
}

static jlong clusters(int dbId, int numClusters, const IntVector &kws) {
  std::vector<imageId> ids = filtered(dbId, kws, 1), seeds;
  ClusterVector *r = new ClusterVector();
  if (ids.empty() || numClusters <= 0) return RET(r);
  for (seeds.push_back(ids[0]); (int) seeds.size() < numClusters;) {
    double farthest = 0, d;
    imageId far = 0;
    for (imageId id : ids) {
      nearest(dbId, seeds, id, d);
      if (d > farthest) farthest = d, far = id;
    }
    if (farthest <= 0) break;
    seeds.push_back(far);
  }
  r->resize(seeds.size());
  for (size_t s = 0; s < seeds.size(); s++) (*r)[s].id = seeds[s], (*r)[s].diameter = 0;
  for (imageId id : ids) {
    double d;
    clustersStruct &c = (*r)[nearest(dbId, seeds, id, d)];
    c.imgIds.push_back(id);
    c.diameter = std::max(c.diameter, d);
  }
  return RET(r);
}

JF(jlong, getClusterDb, jint dbId, jint numClusters) { return clusters(dbId, numClusters, keywords(0)); }
JF(jlong, getClusterKeywords, jint dbId, jint numClusters, jlong kws, jobject) {
  return clusters(dbId, numClusters, keywords(kws));
}

// ---- Bloom filter: a bit table sized for elem_cnt elements at false-positive rate prob_fp.

struct bloom_filter {
  std::vector<bool> bits;
  int hashes;
  uint64_t salt;
  bloom_filter(long n, double p, long seed) : salt(seed) {
    n = std::max(n, 1L);
    bits.resize(std::max(1.0, std::ceil(-n * std::log(p) / (M_LN2 * M_LN2))));
    hashes = std::max(1L, std::lround(bits.size() * M_LN2 / n));
  }
  size_t slot(int key, int i) const {
    uint64_t x = (uint32_t) key + (salt + i) * 0x9E3779B97F4A7C15ULL;
    x = (x ^ (x >> 30)) * 0xBF58476D1CE4E5B9ULL;
    x = (x ^ (x >> 27)) * 0x94D049BB133111EBULL;
    return (x ^ (x >> 31)) % bits.size();
  }
  void insert(int key) {
    for (int i = 0; i < hashes; i++) bits[slot(key, i)] = true;
  }
  bool contains(int key) const {
    for (int i = 0; i < hashes; i++)
      if (!bits[slot(key, i)]) return false;
    return true;
  }
};

JF(jlong, new_1bloom_1filter_1_1SWIG_10, jlong n, jdouble p, jlong seed) { return RET(new bloom_filter(n, p, seed)); }
JF(jlong, new_1bloom_1filter_1_1SWIG_11, jlong f, jobject) { return RET(new bloom_filter(*PTR(bloom_filter, f))); }
JF(void, delete_1bloom_1filter, jlong f) { delete PTR(bloom_filter, f); }
JF(void, bloom_1filter_1insert, jlong f, jobject, jint key) { PTR(bloom_filter, f)->insert(key); }
JF(jboolean, bloom_1filter_1contains, jlong f, jobject, jint key) { return PTR(bloom_filter, f)->contains(key); }
JF(jlong, bloom_1filter_1size, jlong f, jobject) { return PTR(bloom_filter, f)->bits.size(); }
JF(jlong, getIdsBloomFilter, jint dbId) {
  Db *d = db(dbId);
  bloom_filter *f = new bloom_filter(d ? d->size() : 0, 0.001, 0);
  if (d)
    for (auto &e : *d) f->insert(e.first);
  return RET(f);
}

// ---- Licence: this stand-in for the product's licence check refuses every key.

JF(jboolean, deactivateTrial, jint) { return false; }
